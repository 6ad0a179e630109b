package com.ss.berris.store

import android.content.Context
import com.activeandroid.query.Select
import com.ss.berris.themes.Theme

/**
 * What the home screen knows of the server's themes, kept in the store's preferences.
 */
class StorePreferences(context: Context) {

    private val sp = context.getSharedPreferences("stores", Context.MODE_PRIVATE)

    /**
     * At most once every four hours, like the update check.
     */
    fun shouldPreloadThemes(): Boolean =
            System.currentTimeMillis() - sp.getLong(KEY_LOADED, 0) > 1000 * 60 * 60 * 4

    /**
     * The server time of the newest theme recorded; 0 before any.
     */
    fun lastUpdateTime(): Long = sp.getLong(KEY_UPDATED, 0)

    fun finishLoadThemes() {
        sp.edit().putLong(KEY_LOADED, System.currentTimeMillis()).apply()
    }

    /**
     * Saves the themes: a stored one (same server id) is updated, another is added and, when it
     * is valid for this build, noted as new.
     */
    fun updateThemeRecords(themes: List<Theme>) {
        var updated = lastUpdateTime()
        var hasNew = hasNewTheme()
        for (theme in themes) {
            updated = Math.max(updated, theme.lastUpdateTime)
            val stored = Select().from(Theme::class.java).where("serverId = ?", theme.sId).executeSingle<Theme>()
            if (stored != null) {
                stored.update(theme)
            } else {
                theme.save()
                hasNew = hasNew || theme.isValid()
            }
        }
        sp.edit().putLong(KEY_UPDATED, updated).putBoolean(KEY_NEW, hasNew).apply()
    }

    fun hasNewTheme(): Boolean = sp.getBoolean(KEY_NEW, false)

    /**
     * The next preload asks the server for every theme again.
     */
    fun markForFreshLoad() {
        sp.edit().remove(KEY_LOADED).remove(KEY_UPDATED).apply()
    }

    companion object {
        private const val KEY_LOADED = "themesLoadedAt"
        private const val KEY_UPDATED = "themesUpdatedAt"
        private const val KEY_NEW = "hasNewTheme"
    }
}
