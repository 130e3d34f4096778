package com.ixtaren.util;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Debug lines are written only while the "ixtaren" log tag is
 * loggable at DEBUG level.
 */
public class Logger {

    private static final String DEBUG_TAG = "ixtaren";

    public static boolean isDebugEnabled() {
        return Log.isLoggable(DEBUG_TAG, Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        if (isDebugEnabled()) {
            Log.d(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
