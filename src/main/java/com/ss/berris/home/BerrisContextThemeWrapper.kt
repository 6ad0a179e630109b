package com.ss.berris.home

import android.content.Context
import android.content.res.Resources
import android.view.ContextThemeWrapper

/**
 * A ContextThemeWrapper on the host's own resources: BaseHome's getResources() answers the
 * loaded theme's, which do not hold the host's layouts, strings and styles.
 */
class BerrisContextThemeWrapper(base: Context, themeRes: Int) : ContextThemeWrapper(base, themeRes) {

    override fun getResources(): Resources =
            (baseContext as? BaseHome)?.nativeResources ?: super.getResources()
}
