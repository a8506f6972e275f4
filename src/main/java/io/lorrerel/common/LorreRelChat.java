/*
 * Keeps one Socket.IO chat connection for the SDK and exposes send, channel join and leave on top
 * of it. setup() closes any old socket, builds a websocket-only socket whose query string carries
 * the project, member id, token and store, registers the handlers, and connects. Incoming
 * "message" events are parsed into LorreRelChatMessage with Gson and passed to the single listener.
 * Every public action first checks the SDK context, network connectivity, its input and that the
 * socket is connected, returning false when any check fails; start() and stop() only connect or
 * disconnect the socket that setup() created, stop() also one that is still connecting.
 */
package io.lorrerel.common;

import android.text.TextUtils;

import com.google.gson.Gson;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LorreRelChat {

    /**
     * Created eagerly when the class loads, so every caller shares the same socket and listener.
     */
    private static final LorreRelChat ourInstance = new LorreRelChat();
    private final String EVENT_JOIN = "subscribe";
    private final String EVENT_LEAVE = "unsubscribe";
    /**
     * Stays empty until setup() runs.
     */
    private String BASE_URL = "";
    private LorreRelChatListener listener;

    private Socket socket;

    private Gson gson = new Gson();

    /**
     * Pairs a JSON array of banned words with the converted message text; buildJSONString writes
     * both fields under their own names.
     */
    public class BannedWord {
        JSONArray bannedWordList = new JSONArray();
        String convertMessage = "";

        public JSONArray getBannedWordList() {
            return bannedWordList;
        }

        public String getConvertMessage() {
            return convertMessage;
        }

        public String buildJSONString() {
            JSONObject json = new JSONObject();
            try {
                json.put("bannedWordList", bannedWordList);
                json.put("convertMessage", convertMessage);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json.toString();
        }
    }

    public static LorreRelChat getInstance() {
        return ourInstance;
    }

    /**
     * Package-private, so setup runs from inside the SDK; it must be called before start, send,
     * join or leave can succeed, since they all need the socket created here.
     */
    void setup(String projectId, String store, String env) {
        LorreRelLog.d("setup - " + projectId + ", " + store + ", " + env);

        BASE_URL = TextUtils.isEmpty(env) ? "https://gsoc.lorrerel.ntruss.com" : env;

        LorreRelLog.d("LorreRelChat init - " + BASE_URL);
        try {
            // An existing socket, connected or still connecting, is disconnected first so a repeated
            // setup doesn't leave two live connections.
            doDisconnect();

            IO.Options opts = new IO.Options();
            opts.upgrade = true;
            // Only the websocket transport is allowed, so no HTTP polling fallback is used.
            opts.transports = new String[]{"websocket"};
            opts.reconnection = true;
            // Reconnection never gives up; delays start at 1 second and grow to at most 5 seconds,
            // each randomized by up to half its value.
            opts.reconnectionAttempts = Integer.MAX_VALUE;
            opts.reconnectionDelay = 1000L;
            opts.reconnectionDelayMax = 5000L;
            opts.randomizationFactor = 0.5;
            opts.timeout = 20000L;
            // name, image and customField are sent empty and the language is fixed; the member id
            // and token are read at setup time, so setup has to run again after they change. Both
            // are URL-encoded, as the client decodes each query value.
            String token = URLEncoder.encode(LorreRel.getInstance().getToken(), "UTF-8");
            opts.query = "projectId=" + projectId
                    + "&project_id=" + projectId
                    + "&platform=android"
                    + "&user_id=" + URLEncoder.encode(LorreRel.getInstance().getMemberId(), "UTF-8")
                    + "&name="
                    + "&language=ko"
                    + "&image="
                    + "&token=" + token
                    + "&customField="
                    + "&store=" + store;

            // the auth token is masked in the log
            LorreRelLog.d("LorreRelChat query - " + opts.query.replace("&token=" + token + "&", "&token=***&"));
            // One OkHttp client serves both as the websocket and the HTTP call factory, both as
            // the library default and for this socket's options.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
            IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
            IO.setDefaultOkHttpCallFactory(okHttpClient);

            opts.callFactory = okHttpClient;
            opts.webSocketFactory = okHttpClient;

            socket = IO.socket(BASE_URL, opts);
            socket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    LorreRelLog.d("connect - " + socket.id());
                }
            }).on(Socket.EVENT_DISCONNECT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        // With no arguments args[0] throws, and the empty catch swallows it, so
                        // the handler does nothing in that case.
                        if (args[0] != null) {
                            LorreRelLog.i("disconnect - " + args[0]);
                        }
                    } catch (Exception e) {
                    }
                }
            }).on(Socket.EVENT_CONNECT_ERROR, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        if (args[0] != null) {
                            LorreRelLog.i("connect_error - " + args[0]);
                        }
                    } catch (Exception e) {
                    }
                }
            }).on("message", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    try {
                        if (args[0] != null) {
                            JSONObject jsonObject = (JSONObject) args[0];
                            LorreRelLog.d("message - " + jsonObject.toString());

                            if (listener != null) {
                                // Only the nested "message" field is parsed; with no listener set,
                                // incoming messages are logged and dropped.
                                LorreRelChatMessage msg = gson.fromJson(jsonObject.opt("message").toString(), LorreRelChatMessage.class);
                                listener.onMessage(msg);
                            }
                        }
                    } catch (Exception e) {
                        LorreRelLog.e("receive message convert failed", e);
                    }
                }
            });

            // Any exception during setup is logged and leaves the socket as far as it got,
            // possibly null.
            doConnect();
        } catch (Exception e) {
            LorreRelLog.e("socket init failed", e);
        }

    }

    public void setListener(LorreRelChatListener listener) {
        LorreRelLog.d("setListener");
        // A null listener is rejected by checkNotNull, so a set listener can't be cleared this
        // way.
        this.listener = LorreRelUtils.checkNotNull(listener);
    }

    private void doConnect() {
        LorreRelLog.d("doConnect");
        // Does nothing when setup hasn't run or the socket is already connected, so repeated start
        // calls are harmless.
        if (socket == null || socket.connected()) {
            LorreRelLog.i("socket was not initiailized. ignored");
            return;
        }

        socket.connect();
    }

    private void doDisconnect() {
        LorreRelLog.d("doDisconnect");
        if (socket == null) {
            LorreRelLog.i("socket was not initiailized. ignored");
            return;
        }

        socket.disconnect();
    }

    public void start() {
        doConnect();
    }

    public void stop() {
        doDisconnect();
    }

    /**
     * Returns true once the message is emitted; a JSON conversion failure is printed and still
     * returns true.
     */
    public boolean send(final LorreRelChatMessage message) {
        LorreRelLog.d("send");
        if (LorreRel.getInstance().getApplicationContext() == null) {
            LorreRelLog.e("LorreRel SDK not initialized");
            return false;
        }

        if (!LorreRelUtils.isConnectivity(LorreRel.getInstance().getApplicationContext())) {
            LorreRelLog.w("Your network connection is poor");
            return false;
        }

        if (message == null) {
            LorreRelLog.d("message is null");
            return false;
        }

        // A socket that is still reconnecting counts as not connected, so the message is rejected
        // instead of queued.
        if (socket == null || !socket.connected()) {
            LorreRelLog.w("socket is wrong");
            return false;
        }

        try {
            socket.emit("message", new JSONObject(gson.toJson(message)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    public boolean join(String channel) {
        LorreRelLog.d("join");
        if (LorreRel.getInstance().getApplicationContext() == null) {
            LorreRelLog.e("LorreRel SDK not initialized");
            return false;
        }

        if (!LorreRelUtils.isConnectivity(LorreRel.getInstance().getApplicationContext())) {
            LorreRelLog.w("Your network connection is poor");
            return false;
        }

        if (TextUtils.isEmpty(channel)) {
            LorreRelLog.d("channel is empty");
            return false;
        }

        // Channel names need 4 to 256 letters, digits, hyphens or underscores: "room_01" passes,
        // "abc" is too short and "room 1" fails on the space.
        String ePattern = "(^[a-zA-Z0-9-_]{4,256}$)";
        Pattern p = Pattern.compile(ePattern);
        Matcher m = p.matcher(channel);

        if (!m.matches()) {
            LorreRelLog.d("invalid format. (^[a-zA-Z0-9-_]{4,256}$)");
            return false;
        }

        if (socket == null || !socket.connected()) {
            LorreRelLog.w("socket is wrong");
            return false;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            socket.emit(EVENT_JOIN, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Unlike join, the channel name isn't checked against the pattern, only for emptiness.
     */
    public boolean leave(String channel) {
        LorreRelLog.d("leave");
        if (LorreRel.getInstance().getApplicationContext() == null) {
            LorreRelLog.e("LorreRel SDK not initialized");
            return false;
        }

        if (!LorreRelUtils.isConnectivity(LorreRel.getInstance().getApplicationContext())) {
            LorreRelLog.w("Your network connection is poor");
            return false;
        }

        if (TextUtils.isEmpty(channel)) {
            LorreRelLog.d("channel is empty");
            return false;
        }

        if (socket == null || !socket.connected()) {
            LorreRelLog.w("socket is wrong");
            return false;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("channel", channel);
            socket.emit(EVENT_LEAVE, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }
}
