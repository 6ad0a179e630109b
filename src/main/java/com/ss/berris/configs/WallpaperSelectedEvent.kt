package com.ss.berris.configs

/**
 * The chosen wallpaper: a color as a decimal string, or an image uri.
 */
class WallpaperSelectedEvent(val value: String)
