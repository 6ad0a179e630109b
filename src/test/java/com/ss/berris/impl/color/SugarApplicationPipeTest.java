/*
 * Checks that the app-list pipe gives each launchable app the main colour of its icon and falls
 * back to gray. Apps are registered in Robolectric's package manager with single-colour icons, the
 * pipe loads them, and then colours are looked up by package name.
 */
package com.ss.berris.impl.color;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.ss.aris.open.pipes.entity.Pipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SugarApplicationPipeTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void eachAppTakesTheMainColourOfItsIcon() {
        install("com.example.rose", Color.rgb(200, 40, 80));
        install("com.example.snow", Color.WHITE);  // no swatch: the palette leaves out white

        // The pipe is loaded straight from the application context, without an activity or
        // console.
        SugarApplicationPipe pipe = new SugarApplicationPipe(2);
        pipe.load(app, null, null);

        assertEquals(Color.rgb(200, 40, 80), pipe.getColor(pipe.getByExecutable("com.example.rose")));
        assertEquals(Color.GRAY, pipe.getColor(pipe.getByExecutable("com.example.snow")));
        // A pipe built for a package that was never installed falls back to gray as well, so the
        // lookup does not depend on load-time data.
        assertEquals(Color.GRAY, pipe.getColor(new Pipe(2, "Gone", "gone", "com.example.gone")));
    }

    private void install(String pkg, int color) {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The label drops the 12-character prefix "com.example.", so the two apps are labelled
        // "rose" and "snow".
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = pkg.substring(12);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
        // The 48×48 icon is filled with one colour, so its dominant colour is exactly the colour
        // that was passed in.
        Bitmap icon = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.eraseColor(color);
        pm.setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), icon));
    }
}
