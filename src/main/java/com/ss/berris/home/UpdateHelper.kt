package com.ss.berris.home

import android.content.Context
import com.ss.berris.impl.Methods
import com.ss.berris.store.StorePreferences
import indi.shinado.piping.config.InternalConfigs

/**
 * Work done once per app version, at whichever of home and theme store comes first after an
 * update: the stored theme records are marked for a fresh load.
 */
class UpdateHelper(private val context: Context) {

    fun doUpdateAtHome() {
        update()
    }

    fun doUpdateInThemeStore() {
        update()
    }

    private fun update() {
        if (InternalConfigs(context).isFirstTimeUsing("update.themes" + Methods.getVersionCode())) {
            StorePreferences(context).markForFreshLoad()
        }
    }
}
