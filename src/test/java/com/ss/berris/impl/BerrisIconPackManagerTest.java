/*
 * Checks that BerrisIconPackManager resolves pipe components whose package is "id=N" through an
 * id-to-drawable map, falling back to the -1 entry, and returns nothing for other components.
 * Loading an icon into a FolderItemLayout must report success and tint the icon. Native graphics
 * mode lets the drawable resources be decoded and compared pixel by pixel.
 */
package com.ss.berris.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;

import com.aris.launcher.minimal.R;
import com.ss.aris.open.icons.FolderItemLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BerrisIconPackManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pipeIdsFindTheirBundledIcons() {
        // as a theme maps them: pipe 13 (uninstall), 12 (info), -1 for the others
        SparseIntArray map = new SparseIntArray();
        map.put(13, R.drawable.ic_white_delete);
        map.put(12, R.drawable.ic_white_info);
        map.put(-1, R.drawable.ic_white_default);
        BerrisIconPackManager manager = new BerrisIconPackManager(app, null, map);

        // "id=13" has its own entry. "id=99" has none and falls back to the -1 entry, while a
        // non-numeric id or an ordinary package name yields null.
        assertIcon(R.drawable.ic_white_delete, manager.getIconForPackage(new ComponentName("id=13", "uninstall")));
        assertIcon(R.drawable.ic_white_default, manager.getIconForPackage(new ComponentName("id=99", "x")));
        assertNull(manager.getIconForPackage(new ComponentName("id=x", "x")));
        assertNull(manager.getIconForPackage(new ComponentName("com.example.none", "x")));

        FolderItemLayout item = new FolderItemLayout(app);
        assertTrue(manager.loadIconForPackage(item, new ComponentName("id=12", "info"), Color.RED));
        Drawable icon = item.getIconView().getDrawable();
        assertIcon(R.drawable.ic_white_info, icon);
        // The colour passed to loadIconForPackage becomes a MULTIPLY colour filter on the loaded
        // icon.
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY), icon.getColorFilter());
        // Reports false when no icon is found for the component.
        assertFalse(manager.loadIconForPackage(new FolderItemLayout(app), new ComponentName("com.example.none", "x"), 0));
    }

    private void assertIcon(int id, Drawable drawable) {
        // sameAs compares the bitmaps' size, configuration and pixels, so both drawables must
        // decode identically.
        assertTrue(((BitmapDrawable) drawable).getBitmap().sameAs(BitmapFactory.decodeResource(app.getResources(), id)));
    }
}
