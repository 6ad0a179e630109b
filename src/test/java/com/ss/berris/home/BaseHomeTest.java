/*
 * Starts Home under Robolectric with a theme stored through LauncherPref. It checks three cases: a
 * paid theme that was not bought, a paid theme that is not installed, and a bundled theme that
 * receives wallpaper events. Server setup, the paid theme fixture and purchase-dialog lookups are
 * shared with StoreFragmentTest and ThemeApplyHelperActivityTest. The "avos.store" system property
 * is cleared after each test so its value does not carry over.
 */
package com.ss.berris.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;

import com.activeandroid.query.Select;
import com.ss.berris.IWallpaper;
import com.ss.berris.configs.WallpaperSelectedEvent;
import com.ss.berris.store.StoreFragment;
import com.ss.berris.themes.Theme;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ss.berris.store.StoreFragmentTest.await;
import static com.ss.berris.store.StoreFragmentTest.idle;
import static com.ss.berris.store.StoreFragmentTest.server;
import static com.ss.berris.themes.ThemeApplyHelperActivityTest.findPurchaseDialog;
import static com.ss.berris.themes.ThemeApplyHelperActivityTest.paidTheme;
import static com.ss.berris.themes.ThemeApplyHelperActivityTest.purchaseDialog;
import static com.ss.berris.themes.ThemePreviewFragmentTest.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseHomeTest {

    @After
    public void noServer() {
        System.clearProperty("avos.store");
    }

    // home started with the stored paid theme chosen
    static Home start(boolean installed) throws Exception {
        server("");
        paidTheme(installed);
        // Applies the single Theme row stored by paidTheme.
        new LauncherPref(app()).apply(new Select().from(Theme.class).executeSingle());
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        assertNull(home.getMRemoteActivity());
        return home;
    }

    @Test
    public void storedPaidThemeUnpaidShowsPurchaseDialog() throws Exception {
        Home home = start(true);
        purchaseDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();  // choose another theme
        Intent store = shadowOf(home).getNextStartedActivity();
        // Declining the purchase sends the user to the store and finishes Home.
        assertEquals(StoreFragment.class.getName(), store.getStringExtra("fragment"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void storedPaidThemeUninstalledIsNotLoaded() throws Exception {
        Home home = start(false);
        await(() -> false);  // the purchases are read
        assertNull(home.getMRemoteActivity());
        assertNull(findPurchaseDialog());
    }

    // the bundled theme with a wallpaper view
    public static class WallpaperTheme extends com.ss.berris.metro.Home implements IWallpaper {
        /**
         * Built on first request with the inherited that context and then reused, so the test
         * reads the same view the theme updated.
         */
        ImageView wallpaper;

        @Override
        public ImageView getWallpaperView() {
            if (wallpaper == null) wallpaper = new ImageView(that);
            return wallpaper;
        }

        @Override
        public String getDefaultWallpaper() {
            return null;
        }
    }

    @Test
    public void selectedWallpaperReachesTheTheme() throws Exception {
        server("");
        Theme theme = new Theme();
        // Points the stored theme at this nested class inside the app's own package, so Home can
        // load it as its remote activity.
        theme.setPackageName(app().getPackageName());
        theme.setClassName(WallpaperTheme.class.getName());
        new LauncherPref(app()).apply(theme);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        await(() -> home.getMRemoteActivity() != null);
        WallpaperTheme plugin = (WallpaperTheme) home.getMRemoteActivity();
        assertNotNull(plugin);
        // The colour is passed as its decimal string. The assertion follows with no idling, so the
        // theme must apply it during the post itself.
        EventBus.getDefault().post(new WallpaperSelectedEvent(String.valueOf(Color.RED)));
        assertEquals(Color.RED, ((ColorDrawable) plugin.getWallpaperView().getDrawable()).getColor());
    }
}
