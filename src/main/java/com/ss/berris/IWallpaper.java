package com.ss.berris;

import android.widget.ImageView;

/**
 * A theme that shows a wallpaper: a color as a decimal string, or "drawable://" followed by a resource id.
 */
public interface IWallpaper {
    ImageView getWallpaperView();

    String getDefaultWallpaper();
}
