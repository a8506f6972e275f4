/*
 * Growthy's log: d, i and e only while logging is enabled; always and alwaysWarning regardless.
 */
package com.linecorp.common.android.growthy;

import android.util.Log;

class GLog {
    /**
     * Every tag gets this prefix, so tag Encrypt logs as GROWTHY/Encrypt.
     */
    private static final String PREFIX = "GROWTHY/";
    /**
     * volatile, so a change made by enableLogging on one thread is seen by logging calls on any
     * other thread without locking.
     */
    private static volatile boolean sEnabled = false;

    static void enableLogging(boolean enable) {
        sEnabled = enable;
    }

    static void d(String tag, String msg) {
        if (sEnabled) Log.d(PREFIX + tag, msg);
    }

    static void i(String tag, String msg) {
        if (sEnabled) Log.i(PREFIX + tag, msg);
    }

    static void e(String tag, String msg) {
        if (sEnabled) Log.e(PREFIX + tag, msg);
    }

    static void e(String tag, String msg, Throwable t) {
        if (sEnabled) Log.e(PREFIX + tag, msg, t);
    }

    /**
     * Info level is used here; only alwaysWarning writes at warning level.
     */
    static void always(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    static void always(String tag, String msg, Throwable t) {
        Log.i(PREFIX + tag, msg, t);
    }

    static void alwaysWarning(String tag, String msg) {
        Log.w(PREFIX + tag, msg);
    }
}
