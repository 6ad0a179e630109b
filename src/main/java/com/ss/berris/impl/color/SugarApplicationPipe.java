/*
 * Gives each application entry a display color taken from its icon. When the parent class adds an
 * item to its map, the icon is drawn into an ARGB bitmap, Palette finds the dominant swatch, and
 * that RGB value is stored under the pipe's executable. getColor later looks up the same key and
 * falls back to gray, so a color exists only for items that passed through putItemInMap with a
 * resolvable icon and a non-null swatch.
 */
package com.ss.berris.impl.color;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.util.Logger;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

import java.util.HashMap;

public class SugarApplicationPipe extends ApplicationPipe implements IColor {

    /**
     * Keyed by the pipe's executable string; written only in putItemInMap and read only in
     * getColor.
     */
    private HashMap<String, Integer> colorMap = new HashMap<>();

    public SugarApplicationPipe(int id) {
        super(id);
    }


    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        // The drawable must report a positive intrinsic width and height, because createBitmap
        // rejects zero or negative sizes.
        final Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        // The bounds are set to the whole canvas so the drawable fills the bitmap instead of
        // drawing at whatever bounds it had before.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bmp;
    }

    @Override
    public int getColor(Pipe pipe) {
        String key = pipe.getExecutable();
        Logger.d("SugarApplication", "get: " + key);
        // The containsKey check avoids unboxing a null Integer for keys that never got a color.
        if (colorMap.containsKey(key)) {
            return colorMap.get(key);
        } else return Color.GRAY;
    }

    @Override
    protected void putItemInMap(Pipe pipe) {
        // The parent's bookkeeping runs first, so the item is registered even when no icon or
        // swatch is found.
        super.putItemInMap(pipe);

        Drawable drawable = appManager.resolveDrawable(pipe.getExecutable());
        if(drawable!=null) {
            Bitmap bitmap = getBitmapFromDrawable(drawable);

            // the icon's dominant color becomes the pipe's color
            Palette palette = new Palette.Builder(bitmap).generate();
            Palette.Swatch swatch = palette.getDominantSwatch();
            // Palette returns a null dominant swatch when it finds no colors; the map then gets no
            // entry and getColor answers gray.
            if(swatch != null) {
                int textColor = swatch.getRgb();
                Logger.d("SugarApplication", pipe.getExecutable() + ", " + textColor);
                colorMap.put(pipe.getExecutable(), textColor);
            }
        }
    }
}
