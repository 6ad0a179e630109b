/*
 * Handles app-level system actions: loading an app's icon, opening its uninstall and details
 * screens, and keeping the set of hidden package names in the private preferences file
 * "app_manager". The static screen openers share start(). getHidden and setHidden read and write
 * the same string set under the key "hidden".
 */
package indi.shinado.piping.pipes.system;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The system's app screens, app icons, and the apps hidden from the results.
 */
public class AppManager {

    private static final String HIDDEN = "hidden";

    private final Context context;

    public AppManager(Context context) {
        this.context = context;
    }

    /**
     * The app's icon; null when it is not installed.
     */
    public Drawable resolveDrawable(String packageName) {
        try {
            return context.getPackageManager().getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void uninstall(Context context, String packageName) {
        start(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    public static void info(Context context, String packageName) {
        start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName)));
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK lets a non-activity context, such as the application, start these screens
        // without startActivity throwing.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("app_manager", Context.MODE_PRIVATE);
    }

    /**
     * The packages of the hidden (disabled) apps.
     */
    public static Set<String> getHidden(Context context) {
        // Returns a copy because the set from getStringSet must not be modified. An absent key
        // gives an empty set.
        return new HashSet<>(preferences(context).getStringSet(HIDDEN, Collections.<String>emptySet()));
    }

    public static void setHidden(Context context, String packageName, boolean hidden) {
        // Read, modify, write. Adding a package twice or removing one that is absent leaves the
        // set as it was, and apply() writes the result asynchronously.
        Set<String> set = getHidden(context);
        if (hidden) set.add(packageName);
        else set.remove(packageName);
        preferences(context).edit().putStringSet(HIDDEN, set).apply();
    }
}
