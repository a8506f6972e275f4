/*
 * Runs the chat server stand-in, stubs/chat/server.js (Socket.IO from npm), and keeps the lines
 * it prints, one event each.
 */
package com.linecorp.lgtoy.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ChatStandIn {
    private final List<String> events = new ArrayList<>();
    private Process process;

    public ChatStandIn start(int port) throws IOException, InterruptedException {
        ProcessBuilder builder = new ProcessBuilder("node", "stubs/chat/server.js").redirectErrorStream(true);
        builder.environment().put("PORT", String.valueOf(port));
        process = builder.start();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = in.readLine()) != null; ) {
                    synchronized (events) {
                        events.add(line);
                    }
                }
            } catch (IOException ignored) {
                // the server ended
            }
        });
        reader.setDaemon(true);
        reader.start();
        if (await("listening", 15000) == null) {
            throw new IOException("chat stand-in did not start: " + events());
        }
        Runtime.getRuntime().addShutdownHook(new Thread(this::stop));
        return this;
    }

    /** Forgets the events so far. */
    public void clear() {
        synchronized (events) {
            events.clear();
        }
    }

    public List<String> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    /** Waits up to millis, running the main looper, for an event line starting with prefix. */
    public String await(String prefix, long millis) {
        return NativeCalls.until(() -> {
            for (String event : events()) {
                if (event.startsWith(prefix)) {
                    return event;
                }
            }
            return null;
        }, millis);
    }

    /** Ends the server and waits for it, so that the next one finds its port free. */
    public void stop() {
        if (process != null) {
            process.destroy();
            try {
                process.waitFor(5, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
                // ending anyway
            }
        }
    }
}
