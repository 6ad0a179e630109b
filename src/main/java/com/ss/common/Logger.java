package com.ss.common;

import android.util.Log;

public class Logger {

    /**
     * Follows the switch of the framework logger, which the application sets at start.
     */
    public static boolean shouldLog() {
        return com.ss.aris.open.util.Logger.shouldLog;
    }

    public static void d(String tag, String msg) {
        if (shouldLog()) {
            Log.d(tag, msg);
        }
    }
}
