package com.ss.aris.open.util;

import android.util.Log;

public class Logger {

    public static boolean shouldLog = false;

    private static String deviceId;

    /**
     * Keeps the device id; it heads every line logged afterwards.
     */
    public static void init(String id) {
        deviceId = id;
    }

    public static void d(String tag, String msg) {
        if (shouldLog) {
            Log.d(tag, deviceId == null ? msg : "[" + deviceId + "] " + msg);
        }
    }
}
