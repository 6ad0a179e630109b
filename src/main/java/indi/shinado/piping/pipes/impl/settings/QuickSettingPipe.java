/*
 * Lists a fixed set of Android system settings screens as pipe items and opens the chosen one.
 * onLoad turns each name and action pair into an item, and execute starts an Intent whose action
 * is the item's executable.
 */
package indi.shinado.piping.pipes.impl.settings;

import android.content.Intent;
import android.provider.Settings;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * The system settings screens by name ("wifi", "bluetooth", ...); running one opens it.
 */
public class QuickSettingPipe extends BasePipe {

    /**
     * Flat name and action pairs: even indexes hold the names and odd indexes hold the Settings
     * actions. The length must stay even, or onLoad's SETTINGS[i + 1] runs past the end.
     */
    private static final String[] SETTINGS = {
            "settings", Settings.ACTION_SETTINGS,
            "wifi", Settings.ACTION_WIFI_SETTINGS,
            "bluetooth", Settings.ACTION_BLUETOOTH_SETTINGS,
            "display", Settings.ACTION_DISPLAY_SETTINGS,
            "sound", Settings.ACTION_SOUND_SETTINGS,
            "location", Settings.ACTION_LOCATION_SOURCE_SETTINGS,
            "date", Settings.ACTION_DATE_SETTINGS,
            "language", Settings.ACTION_LOCALE_SETTINGS,
            "applications", Settings.ACTION_APPLICATION_SETTINGS};

    public QuickSettingPipe(int id) {
        super(id);
    }

    @Override
    protected void onLoad() {
        // Steps by two so that i is always a name and i + 1 is its action. For example, i = 2
        // gives an item keyed "$wifi" that is built with ACTION_WIFI_SETTINGS.
        for (int i = 0; i < SETTINGS.length; i += 2) {
            putItemInMap(new Pipe(id, "$" + SETTINGS[i], SETTINGS[i], SETTINGS[i + 1]));
        }
    }

    @Override
    public void execute(Pipe pipe) {
        start(new Intent(pipe.getExecutable()));
    }
}
