/*
 * Each instance wraps one preferences file, the global one or the one for its id, so the same key
 * under two ids holds two separate values. Getters take the default used when nothing is stored,
 * and setters write asynchronously through apply. apply can seed many settings at once from a
 * theme's JSON, and the typed getters then read them back by the same names. The first-time flags
 * live under prefixed keys, kept apart from the setting names.
 */
package indi.shinado.piping.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.console.functionality.ITextureAris;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Settings kept in SharedPreferences: one file per id (a theme's package), a global one without.
 * The preference keys are the settings' names, the same names a theme's shipped configuration
 * uses (see apply).
 */
public class InternalConfigs {

    private static final String FILE = "internal_configs";

    /**
     * The two prefixes keep separate flag families: the same key passed to both kinds of check
     * gives two independent flags.
     */
    private static final String FIRST_TIME_WITH = "firstTimeWith:";
    private static final String FIRST_TIME_USING = "firstTimeUsing:";

    private final SharedPreferences sp;

    public InternalConfigs(Context context) {
        sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public InternalConfigs(Context context, String id) {
        // Id "a.b" opens the file "internal_configs_a.b"; a null id opens "internal_configs_null".
        sp = context.getSharedPreferences(FILE + "_" + id, Context.MODE_PRIVATE);
    }

    /**
     * Stores every value of a theme's configuration under its name: numbers as ints (a colour
     * written as 0xAARRGGBB keeps its bits), booleans as booleans, anything else as a string.
     */
    public void apply(JSONObject configurations) {
        SharedPreferences.Editor editor = sp.edit();
        // SharedPreferences throws ClassCastException when a key is read as a different type than
        // it was stored, so a key written here must be read with the matching getter.
        Iterator<String> keys = configurations.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = configurations.opt(key);
            // intValue drops a fraction, so 1.5 is stored as 1, and keeps the low 32 bits of a
            // long: 4278190080, that is 0xFF000000, is stored as -16777216, the same bits getInt
            // hands back as that colour.
            if (value instanceof Number) {
                editor.putInt(key, ((Number) value).intValue());
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value);
            } else if (value != null && value != JSONObject.NULL) {
                editor.putString(key, value.toString());
            }
        }
        // All keys go in one asynchronous write.
        editor.apply();
    }

    // first-time flags

    /**
     * True until clearFirstTimeWith(key) is called.
     */
    public boolean isFirstTimeWith(String key) {
        // An unset flag counts as first time.
        return sp.getBoolean(FIRST_TIME_WITH + key, true);
    }

    public void clearFirstTimeWith(String key) {
        sp.edit().putBoolean(FIRST_TIME_WITH + key, false).apply();
    }

    /**
     * True on the first call for a key only.
     */
    public boolean isFirstTimeUsing(String key) {
        String k = FIRST_TIME_USING + key;
        // Reads and clears together: the first call stores false and returns true, and every later
        // call returns false.
        boolean first = sp.getBoolean(k, true);
        if (first) {
            sp.edit().putBoolean(k, false).apply();
        }
        return first;
    }

    // launcher

    public void setDisplayAppInstallInfo(boolean display) {
        sp.edit().putBoolean("displayAppInstallInfo", display).apply();
    }

    public void needAlias(boolean need) {
        sp.edit().putBoolean("needAlias", need).apply();
    }

    public long getLastUpdateCheckTime() {
        // 0 when no check time was ever stored.
        return sp.getLong("lastUpdateCheckTime", 0);
    }

    public void setLastUpdateCheckTime(long time) {
        sp.edit().putLong("lastUpdateCheckTime", time).apply();
    }

    // text

    private static String textColorKey(ITextureAris.ColorType type) {
        // BASE keeps the plain "textColor" key; other types add their string form to it, so each
        // type has its own stored colour.
        return type == ITextureAris.ColorType.BASE ? "textColor" : "textColor" + type;
    }

    public int getTextColor(int defaultColor) {
        // Reads the same key that setTextColor writes for BASE.
        return getTextColor(ITextureAris.ColorType.BASE, defaultColor);
    }

    public int getTextColor(ITextureAris.ColorType type, int defaultColor) {
        return sp.getInt(textColorKey(type), defaultColor);
    }

    public void setTextColor(ITextureAris.ColorType type, int color) {
        sp.edit().putInt(textColorKey(type), color).apply();
    }

    public int getTextSize(int defaultSize) {
        return sp.getInt("textSize", defaultSize);
    }

    public void setTextSize(int size) {
        sp.edit().putInt("textSize", size).apply();
    }

    public String getUserName() {
        // Null when unset, unlike the other text getters, which return an empty string.
        return sp.getString("userName", null);
    }

    public void setUserName(String name) {
        sp.edit().putString("userName", name).apply();
    }

    public String getInitText() {
        return sp.getString("initText", "");
    }

    public void setInitText(String text) {
        sp.edit().putString("initText", text).apply();
    }

    public String getConsoleOutput() {
        return sp.getString("consoleOutput", "");
    }

    public void setConsoleOutput(String text) {
        sp.edit().putString("consoleOutput", text).apply();
    }

    public String getExecutingString() {
        return sp.getString("executingString", "");
    }

    public void setExecutingString(String text) {
        sp.edit().putString("executingString", text).apply();
    }

    // feed

    public boolean isFeedEnabled() {
        // Both feed switches are off until set.
        return sp.getBoolean("feedEnabled", false);
    }

    public void setFeedEnabled(boolean enabled) {
        sp.edit().putBoolean("feedEnabled", enabled).apply();
    }

    public boolean isNotificationClickSupported() {
        return sp.getBoolean("notificationClickSupported", false);
    }

    public void setNotificationClickSupported(boolean supported) {
        sp.edit().putBoolean("notificationClickSupported", supported).apply();
    }

    // keyboard

    public int getInputMethod() {
        return sp.getInt("inputMethod", 0);
    }

    public void setInputMethod(int method) {
        sp.edit().putInt("inputMethod", method).apply();
    }

    public int getKeyboardBackground(int defaultColor) {
        // The keyboard colours and style fall back to the caller's default rather than a fixed
        // one.
        return sp.getInt("keyboardBackgroundColor", defaultColor);
    }

    public void setKeyboardBackground(int color) {
        sp.edit().putInt("keyboardBackgroundColor", color).apply();
    }

    public int getKeyboardTextColor(int defaultColor) {
        return sp.getInt("keyboardTextColor", defaultColor);
    }

    public void setKeyboardTextColor(int color) {
        sp.edit().putInt("keyboardTextColor", color).apply();
    }

    public int getKeyboardButtonColor(int defaultColor) {
        return sp.getInt("keyboardButtonColor", defaultColor);
    }

    public void setKeyboardButtonColor(int color) {
        sp.edit().putInt("keyboardButtonColor", color).apply();
    }

    public int getKeyboardStyle(int defaultStyle) {
        return sp.getInt("keyboardStyle", defaultStyle);
    }

    public void setKeyboardStyle(int style) {
        sp.edit().putInt("keyboardStyle", style).apply();
    }

    public boolean displaySymbols() {
        return sp.getBoolean("displaySymbols", false);
    }

    public void setDisplaySymbols(boolean display) {
        sp.edit().putBoolean("displaySymbols", display).apply();
    }

    public int getKeyboardVibration() {
        return sp.getInt("keyboardVibration", 0);
    }

    public void setKeyboardVibration(int vibration) {
        sp.edit().putInt("keyboardVibration", vibration).apply();
    }
}
