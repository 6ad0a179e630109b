/*
 * Runs the command pipes on the real home screen, the way a user types "item->command" and taps
 * the first result. Shared helpers install fake apps, start the app from its splash through every
 * activity it launches, type text, tap rows and read lists back. The last activity's controller is
 * kept in a static field for restart and for other tests that use these helpers. Pipes work off
 * the main thread, so every step ends by settling the looper with real sleeps.
 */
package com.ss.berris.pipes;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.aris.launcher.minimal.R;
import com.ss.berris.configs.HomeConfigActivity;
import com.ss.berris.home.BaseHome;
import com.ss.berris.splash.SplashActivity;

import indi.shinado.piping.console.DefaultLauncher;
import indi.shinado.piping.pipes.impl.manage.ScriptEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The command pipes, each run on the metro home screen as typed: "item->command" or the command
 * alone, then a tap on the result.
 */
@RunWith(RobolectricTestRunner.class)
public class BerrisPipesLoaderTest {

    /**
     * Holds the controller of the last activity started by home(). It is static and public so
     * other test classes can reach the running home activity.
     */
    public static ActivityController<? extends Activity> controller;

    /**
     * The PackageInfo makes the package known as installed, and the MAIN/LAUNCHER filter makes its
     * activity show up as a launchable app.
     */
    static void install(String pkg, String label) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(pm).installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(pm).addIntentFilterForActivity(main, filter);
    }

    /** Apps Alpha and Beta installed, the app started at its splash up to the home screen. */
    public static Activity home() throws Exception {
        install("com.alpha", "Alpha");
        install("com.beta", "Beta");
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Every started activity is built in turn until one starts nothing more, so the controller
        // ends up holding the final home activity.
        while (next != null) {
            controller = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup();
            activity = controller.get();
            next = shadowOf(activity).getNextStartedActivity();
        }
        // Settling lets the asynchronous pipe loading post its results before the tests type.
        settle();
        return activity;
    }

    public static DefaultLauncher theme(Activity home) {
        // The theme is the remote activity that the host home activity loaded.
        return (DefaultLauncher) ((BaseHome) home).getMRemoteActivity();
    }

    /** The pipes load off the main thread. */
    public static void settle() throws InterruptedException {
        // Ten rounds of draining the main looper with 30 ms sleeps give background work about 300
        // ms to post its results.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    public static void type(Activity home, String text) throws Exception {
        ((TextView) home.findViewById(R.id.inputDisplay)).setText(text);
        // Search runs asynchronously after the text changes, so results are awaited before
        // tapping.
        settle();
    }

    public static void tap(RecyclerView rv, int position) throws Exception {
        View v = rv.getLayoutManager().findViewByPosition(position);
        // The tap lands 10 px inside the row's left edge, vertically centred.
        float x = v.getLeft() + 10, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP arrives 10 ms after DOWN, well short of a long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /** The rows a list shows, in order. */
    public static String shown(RecyclerView rv) {
        StringBuilder s = new StringBuilder();
        // Reads every item through the layout manager, so all rows must be laid out on screen.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            s.append(((TextView) rv.getLayoutManager().findViewByPosition(i)).getText()).append(',');
        }
        return s.toString();
    }

    /** Types the text, taps the first result; the activity it started. */
    static Intent run(Activity home, String text) throws Exception {
        type(home, text);
        tap((RecyclerView) home.findViewById(R.id.result_rv), 0);
        // Returns null when the tap started no activity.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void infoUninstallAndShareActOnTheTypedApp() throws Exception {
        Activity home = home();
        type(home, "beta -> inf");  // edited before it runs: the connection follows the text
        Intent info = run(home, "Alpha -> inf");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals(Uri.parse("package:com.alpha"), info.getData());
        // The command can be abbreviated: "uninst" still runs uninstall.
        Intent uninstall = run(home, "beta->uninst");
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.beta"), uninstall.getData());
        Intent share = run(home, "alpha->share");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Share opens a chooser that wraps the actual send intent, and that intent carries the
        // package name in its text.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.alpha"));
    }

    @Test
    public void disabledAppIsOnlyInTheGhostDirectoryUntilReenabled() throws Exception {
        Activity home = home();
        RecyclerView results = home.findViewById(R.id.result_rv);
        run(home, "alpha->disable");
        type(home, "alpha");
        // A disabled app disappears from normal search results.
        assertEquals("", shown(results));
        run(home, "ghost");
        assertEquals("Alpha,", shown(results));
        run(home, "alpha->reenable");
        run(home, "ghost");
        assertEquals("", shown(results));
        type(home, "alpha");
        assertEquals("Alpha,", shown(results));
        // the apps are loaded again
        home = home();
        // Running home() again installs the apps and starts the whole chain afresh.
        type(home, "alpha");
        assertEquals("Alpha,", shown((RecyclerView) home.findViewById(R.id.result_rv)));
    }

    @Test
    public void restartStartsHomeAgain() throws Exception {
        Activity home = home();
        Intent restart = run(home, "restart");
        // Restart targets the home activity's own component.
        assertEquals(home.getComponentName(), restart.getComponent());
        // Delivering the restart intent to the running activity makes it finish itself and start
        // home again.
        controller.newIntent(restart);
        assertTrue(home.isFinishing());
        assertEquals(home.getComponentName(), shadowOf(home).getNextStartedActivity().getComponent());
    }

    @Test
    public void addAndRemoveKeepAnAliasInTheFolder() throws Exception {
        Activity home = home();
        RecyclerView folder = home.findViewById(R.id.folder_rv);
        run(home, "alpha->add");
        ScriptEntity row = new Select().from(ScriptEntity.class).executeSingle();
        assertEquals("pipe://id=2/exe=com.alpha", row.getScript());
        assertEquals("Alpha,", shown(folder));
        run(home, "alpha->remove");
        assertNull(new Select().from(ScriptEntity.class).executeSingle());
        assertEquals("", shown(folder));
    }

    @Test
    public void installedShortcutJoinsTheFolderAndRuns() throws Exception {
        Activity home = home();
        Intent docs = new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/docs"));
        // The standard install-shortcut broadcast stores the intent under the given name as a
        // folder entry.
        home.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, docs).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Docs"));
        settle();
        RecyclerView folder = home.findViewById(R.id.folder_rv);
        assertEquals("Docs,", shown(folder));
        tap(folder, 0);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(docs.getData(), started.getData());
    }

    @Test
    public void drawerListsAllApps() throws Exception {
        Activity home = home();
        run(home, "drawer");
        // The drawer lists every launchable app in alphabetical order, including the launcher
        // itself.
        assertEquals("Alpha,Beta,Minimal Launcher,", shown((RecyclerView) home.findViewById(R.id.result_rv)));
    }

    @Test
    public void customizeOpensTheConfigScreen() throws Exception {
        Activity home = home();
        assertEquals(HomeConfigActivity.class.getName(), run(home, "customize").getComponent().getClassName());
    }

    @Test
    public void quickSettingOpensTheNamedSettingsScreen() throws Exception {
        Activity home = home();
        // A bare setting name with no arrow runs the quick-setting pipe.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, run(home, "wifi").getAction());
    }
}
