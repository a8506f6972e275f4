/*
 * The engine stand-in's record of native callbacks: each call the Java layer makes into the
 * engine (AppCallback, TridentCallback, AnalyticsIABEventManager.nativeSendPurchase), as
 * "name(arg, arg)", in order.
 */
package com.linecorp.lgtoy.standin;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import static org.robolectric.Shadows.shadowOf;

public final class NativeCalls {
    private static final List<String> calls = new ArrayList<>();
    private static int printed;

    public static synchronized void record(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        calls.add(line.append(')').toString());
    }

    public static synchronized List<String> all() {
        return new ArrayList<>(calls);
    }

    public static synchronized void clear() {
        calls.clear();
        printed = 0;
    }

    /** The calls recorded since the last call of this method. */
    public static synchronized List<String> takeNew() {
        List<String> fresh = new ArrayList<>(calls.subList(printed, calls.size()));
        printed = calls.size();
        return fresh;
    }

    /** Runs the main looper's due work and 20 ms of its clock. */
    public static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Runs the main looper until find answers something, or millis pass; returns it, or null. */
    public static <T> T until(Supplier<T> find, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            step();
            T found = find.get();
            if (found != null || System.currentTimeMillis() >= end) {
                return found;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return null;
            }
        }
    }

    /** Runs the main looper until a call starting with prefix is recorded; returns it, or null. */
    public static String await(String prefix, long millis) {
        return until(() -> {
            for (String call : all()) {
                if (call.startsWith(prefix)) {
                    return call;
                }
            }
            return null;
        }, millis);
    }
}
