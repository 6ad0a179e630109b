/*
 * Typed accessors over the "berris_pref" preferences file. They cover one-time flags, a premium
 * flag with its last check time, and a wallpaper value per package stored under "wpp_" plus the
 * package name. Null arguments are rejected by the Kotlin Intrinsics checks, which throw.
 */
package com.ss.berris.impl;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

public final class BerrisPreference {
    private final SharedPreferences sp;

    public BerrisPreference(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.sp = context.getSharedPreferences("berris_pref", Context.MODE_PRIVATE);
    }

    public final boolean checkFirstTimeOTP(String key) {
        Intrinsics.checkParameterIsNotNull(key, "key");
        // Missing keys read as true, so the first call for a key returns true and stores false,
        // and every later call returns false.
        boolean result = this.sp.getBoolean(key, true);
        if (result) {
            this.sp.edit().putBoolean(key, false).apply();
        }

        return result;
    }


    public final long getLastPremiumCheckTime() {
        // 0 means no check has been recorded yet.
        return sp.getLong("lastPremiumCheckMs", 0);
    }

    /**
     * Exposes the raw preferences, so callers can use keys not covered here.
     */
    public final SharedPreferences getSp() {
        return sp;
    }

    public final String getWallpaper(String pkg) {
        Intrinsics.checkParameterIsNotNull(pkg, "pkg");
        String wallpaper = sp.getString("wpp_" + pkg, "");
        Intrinsics.checkExpressionValueIsNotNull(wallpaper, "sp.getString(\"wpp_$pkg\", \"\")");
        return wallpaper;
    }

    public final boolean isPremium() {
        return sp.getBoolean("isPremium", false);
    }

    public final void setPremium(boolean z) {
        sp.edit().putBoolean("isPremium", z).apply();
    }

    public final void setWallpaper(String pkg, String value) {
        Intrinsics.checkParameterIsNotNull(pkg, "pkg");
        Intrinsics.checkParameterIsNotNull(value, "value");
        sp.edit().putString("wpp_" + pkg, value).apply();
    }

    public final void updateLastPremiumCheckTime() {
        sp.edit().putLong("lastPremiumCheckMs", System.currentTimeMillis()).apply();
    }
}
