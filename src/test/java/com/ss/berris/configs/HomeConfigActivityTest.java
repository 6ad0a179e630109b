/*
 * Opens HomeConfigActivity for a theme package and drives its rows with synthesized touches,
 * checking which activity each row starts. A tap is a real ACTION_DOWN at the centre of a row's
 * visible rectangle, so only rows attached as list children can be found. Every controller is
 * destroyed after each test, which takes it off the event bus. The shared
 * BillingClient.testPurchases list is also cleared, so a purchase made in one test cannot unlock
 * rows in the next. idle() is shared with the other test classes in this package.
 */
package com.ss.berris.configs;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.billing.GoPremiumDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.aris.launcher.minimal.R;
import com.ss.berris.home.Home;
import com.ss.berris.store.StoreFragment;
import com.ss.berris.terminal.TerminalActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeConfigActivityTest {

    // a theme with the text, per-type colour and keyboard configurations
    static final int FLAG = ConfigurationFragment.Companion.getCONFIG_TEXTURE()
            | ConfigurationFragment.Companion.getCONFIG_TEXTURE_ARIS() | ConfigurationFragment.Companion.getCONFIG_KEYBOARD();

    /**
     * Each controller a test builds, including a Home, is collected here so close can destroy it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        BillingClient.testPurchases.clear();
        for (ActivityController<?> c : opened) c.destroy();  // off the event bus
    }

    /**
     * Advances the paused main looper by one second of virtual time, running posted and delayed
     * tasks due within it; anything delayed longer stays queued.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The "flag" and "pkg" extras are what the config row later forwards, as checked at the end of
     * configRowIsPremiumOnly.
     */
    private HomeConfigActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeConfigActivity.class)
                .putExtra("flag", FLAG).putExtra("pkg", "com.ss.berris.theme");
        ActivityController<HomeConfigActivity> c = Robolectric.buildActivity(HomeConfigActivity.class, intent).setup();
        opened.add(c);
        idle();
        return c.get();
    }

    // taps the row showing this label, as a finger on the screen
    private Intent tap(HomeConfigActivity activity, int label) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Searches only the children currently attached and never scrolls, unlike row() in
        // ConfigurationFragmentTest.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.home_config_label)).getText().equals(activity.getString(label))) {
                Rect r = new Rect();
                row.getGlobalVisibleRect(r);
                long t = SystemClock.uptimeMillis();
                // Only a down event is dispatched, with no up, so the rows must react to the press
                // alone.
                list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
                idle();
                // Returns null when the tap started nothing; configRowIsPremiumOnly relies on that
                // for the locked row.
                return shadowOf(activity).getNextStartedActivity();
            }
        }
        throw new AssertionError("no row " + activity.getString(label));
    }

    /**
     * Fragment screens are reached through TerminalActivity, with the fragment's class name in the
     * "fragment" extra.
     */
    private static void assertHosts(Class<?> fragment, Intent intent) {
        assertEquals(TerminalActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(fragment.getName(), intent.getStringExtra("fragment"));
    }

    @Test
    public void themesRowOpensStore() {
        HomeConfigActivity activity = open();
        assertHosts(StoreFragment.class, tap(activity, R.string.config_themes));
        // Leaving for the store also finishes the config screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wallpaperRowOpensSystemChooser() {
        Intent chooser = tap(open(), R.string.config_wallpaper);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the ACTION_SET_WALLPAPER intent as its EXTRA_INTENT.
        assertEquals(Intent.ACTION_SET_WALLPAPER, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    // whether the row showing this label shows its lock
    private static boolean locked(HomeConfigActivity activity, int label) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.home_config_label)).getText().equals(activity.getString(label))) {
                // Only VISIBLE counts as locked; INVISIBLE and GONE both read as unlocked.
                return row.findViewById(R.id.home_config_locked).getVisibility() == View.VISIBLE;
            }
        }
        throw new AssertionError("no row " + activity.getString(label));
    }

    @Test
    public void configRowIsPremiumOnly() throws Exception {
        HomeConfigActivity activity = open();
        assertTrue(locked(activity, R.string.config));
        assertNull(tap(activity, R.string.config));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GoPremiumDialog && dialog.isShowing());

        // made paid by the test only: the purchase unlocks the config row, and no other
        BillingClient.testPurchases.add(new Purchase("subs", "order", "premium_yearly_sub", "token", true));
        dialog.findViewById(R.id.btn_go_premium).performClick();
        idle();
        assertTrue(activity.isPremium());
        assertFalse(locked(activity, R.string.config));
        assertFalse(locked(activity, R.string.config_wallpaper));

        // A freshly opened screen must learn about the premium status by itself from the stored
        // purchase.
        activity = open();
        // Polls up to 40 times, 50 ms apart, about 2 s of real time, idling the looper each round
        // so results posted back to the main thread are handled.
        for (int i = 0; i < 40 && !activity.isPremium(); i++) {  // the subscriptions are read off the main thread
            Thread.sleep(50);
            idle();
        }
        Intent config = tap(activity, R.string.config);
        assertHosts(ConfigurationFragment.class, config);
        // The flag given to the config screen is forwarded unchanged inside an "args" bundle.
        assertEquals(FLAG, config.getBundleExtra("args").getInt("flag"));
    }

    @Test
    public void restartRowRestartsHome() {
        // A running Home is needed so the test can see it finish when the restart row starts a new
        // one.
        ActivityController<Home> home = Robolectric.buildActivity(Home.class).setup();
        opened.add(home);
        HomeConfigActivity activity = open();
        assertEquals(Home.class.getName(), tap(activity, R.string.restart).getComponent().getClassName());
        assertTrue(activity.isFinishing() && home.get().isFinishing());
    }
}
