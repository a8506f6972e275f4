/*
 * Process-wide logger that forwards to android.util.Log under a shared, changeable tag; setting
 * show to false silences all five levels, and each message can carry the calling thread's name.
 */
package com.linecorp.billing.google

import android.util.Log

internal object Logger {
    var tag: String = "LineBilling"
    var show: Boolean = true

    fun v(msg: String, showThreadName: Boolean = false) {
        if (show) {
            Log.v(tag, msg + getThreadInfo(showThreadName))
        }
    }

    fun d(msg: String, showThreadName: Boolean = false) {
        if (show) {
            Log.d(tag, msg + getThreadInfo(showThreadName))
        }
    }

    fun i(msg: String, showThreadName: Boolean = false) {
        if (show) {
            Log.i(tag, msg + getThreadInfo(showThreadName))
        }
    }

    fun w(msg: String, showThreadName: Boolean = false) {
        if (show) {
            Log.w(tag, msg + getThreadInfo(showThreadName))
        }
    }

    fun e(msg: String, showThreadName: Boolean = false) {
        if (show) {
            Log.e(tag, msg + getThreadInfo(showThreadName))
        }
    }

    /**
     * Always appends a space, then the thread part if asked, so "hi" on thread main logs as "hi
     * [Thread : main]".
     */
    private fun getThreadInfo(showThreadName: Boolean): String = StringBuilder(
        " ",
    ).append(if (showThreadName) (" [Thread : " + Thread.currentThread().name + "]") else "").toString()
}
