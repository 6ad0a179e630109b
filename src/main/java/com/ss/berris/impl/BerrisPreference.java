package com.ss.berris.impl;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.c.b.h;

public final class BerrisPreference {
    private final SharedPreferences sp;

    public BerrisPreference(Context context) {
        h.b(context, "context");
        this.sp = context.getSharedPreferences("berris_pref", Context.MODE_PRIVATE);
    }

    /**
     * Returns true only on the first call for a key. It then stores false, so later calls return
     * false.
     */
    public final boolean checkFirstTimeOTP(String key) {
        h.b(key, "key");
        boolean result = this.sp.getBoolean(key, true);
        if (result) {
            this.sp.edit().putBoolean(key, false).apply();
        }

        return result;
    }


    /**
     * 0 means no check has been recorded.
     */
    public final long getLastPremiumCheckTime() {
        return sp.getLong("lastPremiumCheckMs", 0);
    }

    public final SharedPreferences getSp() {
        return sp;
    }

    /**
     * Each package has its own wallpaper entry under "wpp_" plus the package name. The value is
     * empty when unset.
     */
    public final String getWallpaper(String pkg) {
        h.b(pkg, "pkg");
        String str = sp.getString("wpp_" + pkg, "");
        h.a((Object) str, "sp.getString(\"wpp_$pkg\", \"\")");
        return str;
    }

    public final boolean isPremium() {
        return sp.getBoolean("isPremium", false);
    }

    public final void setPremium(boolean z) {
        sp.edit().putBoolean("isPremium", z).apply();
    }

    public final void setWallpaper(String pkg, String str) {
        h.b(pkg, "pkg");
        h.b(str, "value");
        sp.edit().putString("wpp_" + pkg, str).apply();
    }

    public final void updateLastPremiumCheckTime() {
        sp.edit().putLong("lastPremiumCheckMs", System.currentTimeMillis()).apply();
    }
}
