/*
 * Base of the stand-in servers: a JDK HTTP(S) server on 127.0.0.1 that hands each request to
 * answer and keeps what arrived.
 */
package com.linecorp.lgtoy.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;

public abstract class StandInServer {

    /** One request as it arrived. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String query;
        public final com.sun.net.httpserver.Headers headers;
        public final String body;

        Request(String method, URI uri, com.sun.net.httpserver.Headers headers, String body) {
            this.method = method;
            this.path = uri.getPath();
            this.query = uri.getRawQuery();
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }
    }

    /** What a handler answers: a status and a JSON body. */
    public static final class Answer {
        final int code;
        final String body;

        public Answer(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    private final List<Request> received = new ArrayList<>();
    private HttpServer server;

    protected abstract Answer answer(Request request) throws Exception;

    public StandInServer start(int port, SSLContext tls) throws IOException {
        InetSocketAddress address = new InetSocketAddress("127.0.0.1", port);
        if (tls == null) {
            server = HttpServer.create(address, 0);
        } else {
            HttpsServer https = HttpsServer.create(address, 0);
            https.setHttpsConfigurator(new HttpsConfigurator(tls));
            server = https;
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI(),
                exchange.getRequestHeaders(), read(exchange.getRequestBody()));
        Answer answer;
        try {
            answer = answer(request);
        } catch (Exception e) {
            answer = new Answer(500, "{\"error\":\"" + e + "\"}");
        }
        synchronized (received) {
            received.add(request);
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            exchange.getResponseBody().write(bytes);
        }
        exchange.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** Forgets the requests so far. */
    public void clear() {
        synchronized (received) {
            received.clear();
        }
    }

    public List<Request> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** Waits up to millis, running the main looper, for a request to path; null if none came. */
    public Request await(String path, long millis) {
        return NativeCalls.until(() -> {
            for (Request request : received()) {
                if (request.path.equals(path)) {
                    return request;
                }
            }
            return null;
        }, millis);
    }
}
