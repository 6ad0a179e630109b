/*
 * Writes events and activity pauses and resumes to the Logger as debug lines under one tag.
 */
package com.ss.berris.analystics;

import android.content.Context;

import com.ss.common.Logger;

/**
 * The app's event log: events are written to the app's Logger.
 */
public class Analystics {

    private static final String TAG = "Analystics";

    public static void report(Context context, String category, String value) {
        // Gives lines like "share: done".
        Logger.d(TAG, category + ": " + value);
    }

    public static void report(Context context, String category, String key, String value) {
        // Gives lines like "theme: color=red".
        Logger.d(TAG, category + ": " + key + "=" + value);
    }

    public static void onPause(Context context) {
        // Only the context's simple class name is logged, so all instances of one class read
        // alike.
        Logger.d(TAG, "onPause: " + context.getClass().getSimpleName());
    }

    public static void onResume(Context context) {
        Logger.d(TAG, "onResume: " + context.getClass().getSimpleName());
    }
}
