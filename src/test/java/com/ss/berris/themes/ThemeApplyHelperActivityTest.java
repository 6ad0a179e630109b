/*
 * Robolectric tests of ThemeApplyHelperActivity, started with a theme's package and class extras;
 * each test reads LauncherPref's plugin package afterwards to see whether the theme was applied. A
 * test first sets the server's answer with server(), or stores a paid theme with paidTheme(), and
 * then calls start(). A free theme listed by the server is applied and Home is started. Cancelling
 * before the answer, a purchase that stays unpaid and an answer that is not JSON all finish the
 * activity and leave the app's own package in place. The static helpers let other tests drive the
 * same flow.
 */
package com.ss.berris.themes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.aris.launcher.minimal.R;
import com.ss.berris.home.LauncherPref;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ss.berris.store.StoreFragmentTest.await;
import static com.ss.berris.store.StoreFragmentTest.idle;
import static com.ss.berris.store.StoreFragmentTest.server;
import static com.ss.berris.store.StoreFragmentTest.theme;
import static com.ss.berris.themes.ThemePreviewFragmentTest.app;
import static com.ss.berris.themes.ThemePreviewFragmentTest.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeApplyHelperActivityTest {

    @After
    public void noServer() {
        // JUnit runs this after every test, so an avos.store value set during one test is gone
        // before the next one starts.
        System.clearProperty("avos.store");
    }

    // as a theme's install dialog starts it
    static Activity start() {
        Intent intent = new Intent(app(), ThemeApplyHelperActivity.class).putExtra("packageName", "com.t")
                .putExtra("className", "com.t.Home").putExtra("from", "Apply");
        // setup() takes the activity through create, start and resume; idle() then lets queued
        // work run, so the load has finished before any assertion.
        Activity activity = Robolectric.buildActivity(ThemeApplyHelperActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    // a paid theme of package com.t, stored
    public static void paidTheme(boolean installed) {
        // install() registers com.t with the shadow package manager, so the activity sees the
        // theme's package as present.
        if (installed) install();
        Theme theme = new Theme();
        // sId 7 and name D match the server rows built with theme(7, "D", ...); the price "$1" is
        // what findPurchaseDialog matches as the "($1)" suffix.
        theme.setSId(7);
        theme.setName("D");
        theme.setPackageName("com.t");
        theme.setClassName("com.t.Home");
        theme.setStrPrice("$1");
        // paidThemeGoesToPurchaseDialog pairs this saved row with an empty server answer, so this
        // row is the only place the theme's price can come from.
        theme.save();
    }

    public static AlertDialog findPurchaseDialog() {
        // Looks through every dialog Robolectric has recorded, but returns only one that is still
        // showing and whose app_name text ends with the price in parentheses.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView name = dialog.findViewById(R.id.app_name);
            if (dialog.isShowing() && name != null && name.getText().toString().endsWith("($1)")) return (AlertDialog) dialog;
        }
        // While nothing matches it returns null, and await in purchaseDialog keeps polling on
        // that.
        return null;
    }

    // the purchase dialog for the theme, once the purchases are read
    public static AlertDialog purchaseDialog() throws Exception {
        await(() -> findPurchaseDialog() != null);
        // If the wait ends without a dialog, this gives a plain assertion failure instead of a
        // null cast later on.
        assertNotNull(findPurchaseDialog());
        return findPurchaseDialog();
    }

    static String applied() {
        // Tests compare this package with the app's own package name, which means no theme was
        // applied.
        return new LauncherPref(app()).getLauncherIntent().getPluginPackage();
    }

    @Test
    public void freeThemeFromServerApplied() throws Exception {
        // The row carries the same package and class as the start extras and has no price field,
        // so the theme counts as free.
        server("\"Theme\":[" + theme(7, "D", 9, ",\"cPackageName\":\"com.t\",\"cClassName\":\"com.t.Home\"") + "]");
        Activity activity = start();
        assertEquals("com.t", applied());
        // Applying the theme starts the launcher's Home class, and only then does the helper
        // finish.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ss.berris.home.Home", home.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelWhileLoadingAppliesNothing() throws Exception {
        server("\"Theme\":[" + theme(7, "D", 9, ",\"cPackageName\":\"com.t\",\"cClassName\":\"com.t.Home\"") + "]");
        // Only packageName is passed and only create() runs, so the activity stops before resume,
        // and its dialog is the latest one shown.
        Intent intent = new Intent(app(), ThemeApplyHelperActivity.class).putExtra("packageName", "com.t");
        Activity activity = Robolectric.buildActivity(ThemeApplyHelperActivity.class, intent).create().get();
        // cancel, handled before the server's answer: the button's message is delivered at once
        Field alert = AlertDialog.class.getDeclaredField("mAlert");
        alert.setAccessible(true);
        Field cancel = alert.getType().getDeclaredField("mButtonPositiveMessage");
        cancel.setAccessible(true);
        // The AlertDialog's controller holds the button's template Message.
        Message press = (Message) cancel.get(alert.get(ShadowDialog.getLatestDialog()));
        // Message.obtain copies the template and dispatchMessage runs it straight away, so the
        // cancel is handled before idle() lets the server's answer through.
        press.getTarget().dispatchMessage(Message.obtain(press));
        // After the answer has been processed, the checks that nothing was applied and nothing was
        // started show the answer was ignored once cancelled.
        idle();
        assertTrue(activity.isFinishing());
        assertEquals(app().getPackageName(), applied());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void paidThemeGoesToPurchaseDialog() throws Exception {
        server("");
        paidTheme(true);
        Activity activity = start();
        AlertDialog dialog = purchaseDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();  // buy: billing answers unpaid
        idle();
        assertTrue(activity.isFinishing());
        // An unpaid purchase finishes the activity and leaves the app's own package as the plugin.
        assertEquals(app().getPackageName(), applied());
    }

    @Test
    public void serverFailureFinishes() throws Exception {
        // The parse fails on this body, so the activity shows msg_load_theme_failed as a toast and
        // finishes without applying anything.
        server("not json");
        Activity activity = start();
        assertEquals(app().getString(R.string.msg_load_theme_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals(app().getPackageName(), applied());
    }
}
