// Stand-in for the LorreRel chat server (a server that can't be had), on Socket.IO 4 like the
// client expects. "subscribe" and "unsubscribe" join and leave a channel; a "message" is relayed
// to everyone in its channel as {message}, stamped with the sender's user id. Every event is
// printed, one line each, for whoever started it.
const { Server } = require('socket.io');

const port = Number(process.env.PORT || 18103);
const io = new Server(port, { serveClient: false });

io.on('connection', (socket) => {
  const query = socket.handshake.query;
  console.log(`connect ${query.user_id} ${query.projectId} ${query.store}`);
  socket.on('subscribe', (data) => {
    socket.join(data.channel);
    console.log(`subscribe ${query.user_id} ${data.channel}`);
  });
  socket.on('unsubscribe', (data) => {
    socket.leave(data.channel);
    console.log(`unsubscribe ${query.user_id} ${data.channel}`);
  });
  socket.on('message', (message) => {
    io.to(message.channel).emit('message', { message: { ...message, userId: query.user_id } });
    console.log(`message ${query.user_id} ${message.channel} ${message.message}`);
  });
  socket.on('disconnect', () => console.log(`disconnect ${query.user_id}`));
});
console.log(`listening ${port}`);
