/*
 * Package helpers over PackageManager: one tells whether the system knows a package, the other
 * starts its launcher activity from any context.
 */
package com.ss.berris.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class BerrisUtils {

    /**
     * True when the package is installed.
     */
    public static boolean checkPackage(Context context, String packageName) {
        // Null or empty names are answered false without asking PackageManager.
        if (packageName == null || "".equals(packageName)) return false;

        try {
            // GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept their data,
            // so those count as installed here.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the package's launcher activity; a package without one starts nothing.
     */
    public static void launchByPackageName(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK lets a context that is not an activity start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
