/*
 * Sends every message to android.util.Log under one fixed tag. The longer names only forward to
 * the one-letter methods: trace and verbose log at verbose level, debug and log at debug level,
 * and info, warn and error at their own levels.
 */
package com.jaltalor.codec;

import android.util.Log;

/**
 * The app's log, written to android.util.Log under one tag.
 */
public final class Logger {
    private static final String TAG = "jaltalor";

    private Logger() {
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(Throwable throwable) {
        // String.valueOf turns a null message into "null"; the throwable is passed as well so that
        // its stack trace is logged.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void trace(String msg) {
        v(msg);
    }

    public static void verbose(String msg) {
        v(msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void log(String msg) {
        d(msg);
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void warn(String msg) {
        w(msg);
    }

    public static void error(String msg) {
        e(msg);
    }
}
