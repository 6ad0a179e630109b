package com.ss.common;

import android.content.Context;

/**
 * Holds the application context; BaseApplication sets it in onCreate.
 */
public class AppContext {

    private static Context context;

    static void set(Context c) {
        context = c;
    }

    public static Context getInstance() {
        return context;
    }
}
