package com.ss.berris.themes;

import android.content.Context;
import android.content.pm.PackageManager;

public class ThemeHelper {

    /**
     * The path of the package's installed APK, or null when it is not installed.
     */
    public static String getAppPath(String packageName, Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0).sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
