package com.ss.common.base;

import android.app.Activity;
import android.view.WindowManager;

public class ActivityHelper {

    /**
     * Lets the content draw under a translucent status bar.
     */
    public static void init(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * Home screens: as init, with the system wallpaper shown behind the window.
     */
    public static void prepare(Activity activity) {
        init(activity);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
    }

    /**
     * Screens opened over the home screen look like it.
     */
    public static void setUp(Activity activity) {
        prepare(activity);
    }
}
