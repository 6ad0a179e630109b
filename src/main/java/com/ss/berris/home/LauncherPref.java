/*
 * Stores which theme package and class the launcher loads, in a private preferences file, and
 * builds DLIntent targets from them. apply writes the package and launcher class, and
 * getLauncherIntent and getLockerIntent read them back with defaults. Both intents share the
 * single package entry, so applying a theme also changes the package the locker intent points at.
 * A separate boolean records whether the launcher is marked alive.
 */
package com.ss.berris.home;

import android.content.Context;
import android.content.SharedPreferences;

import com.ryg.dynamicload.internal.DLIntent;
import com.ss.berris.impl.Methods;
import com.ss.berris.themes.Theme;
import com.ss.common.Logger;

public class LauncherPref {

    private final static String PREFFILE = "e_launcher";
    private static final String DEFAULT_THEME_PACKAGE = "";
    private final static String PACKAGE = "e_package";
    private static final String LAUNCHER_CLASS = "launcher_class";
    private static final String LOCK_CLASS = "lock_class";

    private SharedPreferences pref;
    private Context context;

    public LauncherPref(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREFFILE, Context.MODE_PRIVATE);
    }

    public void apply(Theme theme) {
        pref.edit()
                .putString(PACKAGE, theme.getPackageName())
                .putString(LAUNCHER_CLASS, theme.getClassName())
                .apply();
    }

    public DLIntent getLauncherIntent() {
        // Before any theme is applied, falls back to this app's own package and to the
        // THEME_CLASS_NAME manifest meta-data read through Methods.
        String pck =  pref.getString(PACKAGE, context.getPackageName());
        String cls = pref.getString(LAUNCHER_CLASS, Methods.getThemeClassName());
        return new DLIntent(pck, cls);
    }

    public DLIntent getLockerIntent() {

        // When nothing is stored, both the package and the class default to DEFAULT_THEME_PACKAGE.
        String pck =  pref.getString(PACKAGE, DEFAULT_THEME_PACKAGE);
        String cls = pref.getString(LOCK_CLASS, DEFAULT_THEME_PACKAGE);
        return new DLIntent(pck, cls);
    }

    public boolean isLauncherAlive() {
        return pref.getBoolean("isLauncherAlive", false);
    }

    public void setLauncherAlive(boolean alive) {
        Logger.d("LauncherPref", "setLauncherAlive: " + alive);
        pref.edit().putBoolean("isLauncherAlive", alive).apply();
    }
}
