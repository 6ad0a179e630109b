package indi.shinado.piping.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class HostUtils {

    /**
     * The version code of the app the context belongs to (the host, for a plug-in); 0 if unknown.
     */
    public static int getHostVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The store page of the host app, with the asking package as referrer.
     */
    public static String getHostBaseUrl(Context context, String hostPkg, String pkg) {
        return "https://play.google.com/store/apps/details?id=" + hostPkg + "&referrer=" + pkg;
    }
}
