/*
 * Drives the metro theme's home screen end to end under Robolectric. Each test starts the splash,
 * follows it to the host home activity, and waits until the theme's pipes have loaded. It then
 * types into the input display, touches result rows, and checks the intents started, the database
 * rows written and the view state. One launchable app ("Chess Club") is registered before every
 * test, and some tests also add a contacts provider or post EventBus events.
 */
package com.ss.berris.metro;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.aris.launcher.minimal.R;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.berris.configs.HomeConfigActivity;
import com.ss.berris.configs.TextColorSetEvent;
import com.ss.berris.splash.SplashActivity;

import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.pipes.impl.manage.ScriptEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The metro theme's home screen, started as the app starts it: SplashActivity -> home.Home, which
 * loads the theme through the plug-in loader.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The package name is reused in the launch and uninstall assertions, so it must match what
     * install() registers.
     */
    private static final String CHESS = "org.example.chess";
    private com.ss.berris.home.Home home;
    private Home theme;

    /**
     * Runs before each test, so the app list always holds exactly one launchable app, labelled
     * "Chess Club".
     */
    @Before
    public void install() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(CHESS, CHESS + ".Main");
        pm.addActivityIfNotPresent(main).nonLocalizedLabel = "Chess Club";
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /**
     * The splash must start the host home activity directly. The theme is the activity the host
     * loads through its plug-in loader.
     */
    private void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(com.ss.berris.home.Home.class.getName(), next.getComponent().getClassName());
        home = Robolectric.buildActivity(com.ss.berris.home.Home.class, next).setup().get();
        theme = (Home) home.getMRemoteActivity();
        // Pipes load off the main thread, so a real sleep alternates with draining the looper. The
        // wait ends once pipe id 2 is registered, after at most 200 rounds of 20 ms (about 4 s).
        for (int i = 0; i < 200 && theme.getPipeManager().getBasePipeById(2) == null; i++) {
            idle();
            Thread.sleep(20);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    /** Types as the soft keyboard does: text committed into the input display. */
    private void type(String text) {
        // Text goes in through an input connection rather than setText, so it follows the
        // keyboard's path into the console.
        view(R.id.inputDisplay).onCreateInputConnection(new EditorInfo()).commitText(text, 1);
        idle();
    }

    private RecyclerView results() {
        return view(R.id.result_rv);
    }

    private static String text(RecyclerView rv, int position) {
        return ((TextView) rv.getLayoutManager().findViewByPosition(position)).getText().toString();
    }

    /** A finger on the row: a tap, or held for a long press. */
    private static void touch(RecyclerView rv, int position, boolean hold) {
        View item = rv.getLayoutManager().findViewByPosition(position);
        // The touch lands at the centre of the row's laid-out bounds.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Main-looper time is advanced past the long-press timeout plus 100 ms, so the long press
        // fires before the finger lifts.
        if (hold) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        // The UP event keeps the DOWN event's down time, so both belong to one gesture.
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private Intent next() {
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void startShowsTheMetroHomeScreen() throws Exception {
        start();
        assertEquals("com.ss.berris.metro.Home", theme.getClass().getName());
        TextView time = view(R.id.time_tv);
        // The clock is shown as HH:mm:ss, for example 09:05:07.
        assertTrue(time.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(((TextView) view(R.id.date_tv)).getText().length() > 0);
        assertNotNull(((RecyclerView) view(R.id.folder_rv)).getAdapter());
        assertNotNull(results().getAdapter());
        assertEquals(View.VISIBLE, view(R.id.btn_settings).getVisibility());

        // the wallpaper shows through a transparent window, so that the white texts can be read
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);
        assertEquals(PixelFormat.TRANSPARENT, home.getWindow().getDecorView().getBackground().getOpacity());
    }

    @Test
    public void typingFindsAnAppAndATapStartsIt() throws Exception {
        start();
        type("chess");
        // Only the chess app matches "chess", so the list holds exactly one row.
        assertEquals(1, results().getAdapter().getItemCount());
        assertEquals("Chess Club", text(results(), 0));
        touch(results(), 0, false);
        Intent launch = next();
        assertEquals(new ComponentName(CHESS, CHESS + ".Main"), launch.getComponent());
        // Launching an app clears what was typed.
        assertEquals("", ((TextView) view(R.id.inputDisplay)).getText().toString());
    }

    /**
     * Stands in for the contacts provider. Every query returns one row with the values "7" and
     * "Ada Lovelace", so the query's projection must have exactly two columns.
     */
    public static class Contacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"7", "Ada Lovelace"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void typingFindsAContactAndATapOpensIt() throws Exception {
        // The provider is registered before start(), so the contacts are there when the pipes
        // load.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        start();
        type("lovel");
        assertEquals("Ada Lovelace", text(results(), 0));
        touch(results(), 0, false);
        Intent open = next();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // A tap on a contact opens it by its id, here "7" appended to the contacts content URI.
        assertEquals(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7"), open.getData());
    }

    @Test
    public void nothingFoundClearsTheResults() throws Exception {
        start();
        type("chess");
        assertEquals(1, results().getAdapter().getItemCount());
        // "qq" matches no app and no contact, so the earlier result is dropped rather than kept.
        type("qq");
        assertEquals(0, results().getAdapter().getItemCount());
    }

    /** Long press on the result, then a tap on the popup menu's item. */
    private void menu(String query, int item) {
        type(query);
        touch(results(), 0, true);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, list.getAdapter().getCount());  // add alias, uninstall, info
        // The item index picks the menu entry: 0 adds an alias, 1 uninstalls, 2 shows app info.
        list.performItemClick(null, item, 0);
        idle();
    }

    @Test
    public void longPressAddsAnAlias() throws Exception {
        start();
        menu("chess", 0);
        List<ScriptEntity> rows = new Select().from(ScriptEntity.class).execute();
        assertEquals(1, rows.size());
        // An alias is stored as a pipe script that names the pipe id and the package to run.
        assertEquals("pipe://id=2/exe=" + CHESS, rows.get(0).getScript());
        // The folder refreshes asynchronously, so the test polls up to 100 times with 20 ms sleeps
        // until the folder has a row.
        for (int i = 0; i < 100 && ((RecyclerView) view(R.id.folder_rv)).getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals("Chess Club", text(view(R.id.folder_rv), 0));
        menu("chess", 0);  // the app has its alias already
        // Asking again for an alias the app already has does not add a second row.
        assertEquals(1, new Select().from(ScriptEntity.class).execute().size());
    }

    @Test
    public void longPressUninstallsAndShowsInfo() throws Exception {
        start();
        menu("chess", 1);
        Intent delete = next();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + CHESS, delete.getDataString());
        menu("chess", 2);
        Intent info = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:" + CHESS, info.getDataString());
    }

    @Test
    public void theClockTicks() throws Exception {
        start();
        TextView time = view(R.id.time_tv);
        String before = time.getText().toString();
        Thread.sleep(1100);  // the clock shows the wall time, the looper's ticks refresh it
        assertEquals(before, time.getText().toString());
        // Advancing looper time by one second runs the pending tick that rewrites the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(before, time.getText().toString());
    }

    @Test
    public void flingUpOpensTheKeyboard() throws Exception {
        start();
        RecyclerView folder = view(R.id.folder_rv);
        SlidingUpPanelLayout panel = view(R.id.slidingUpPanel);
        InputMethodManager imm = (InputMethodManager) home.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A fling of 3000 px/s is too slow to open the panel. The 8000 px/s fling below does open
        // it.
        folder.fling(0, 3000);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        folder.fling(0, 8000);
        // Each round advances one 16 ms frame and steps the slide, for at most 100 frames, until
        // the panel is expanded.
        for (int i = 0; i < 100 && panel.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            panel.computeScroll();  // a frame of the panel's slide
        }
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        // Expanding the panel also shows the soft keyboard.
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void settingsButtonOpensTheConfigScreen() throws Exception {
        start();
        view(R.id.btn_settings).performClick();
        assertEquals(HomeConfigActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aTextColourSetInTheConfigReachesTheTheme() throws Exception {
        start();
        // The time text starts out white, the default base text colour.
        assertEquals(Color.WHITE, ((TextView) view(R.id.time_tv)).getCurrentTextColor());
        // as ConfigurationFragment does
        new InternalConfigs(home, home.getPackageName()).setTextColor(ITextureAris.ColorType.BASE, Color.RED);
        EventBus.getDefault().post(new TextColorSetEvent(ITextureAris.ColorType.BASE, Color.RED));
        idle();
        assertEquals(Color.RED, ((TextView) view(R.id.time_tv)).getCurrentTextColor());
        // A second start reads the colour saved in InternalConfigs, so the red survives a restart
        // and not just the event.
        start();
        assertEquals(Color.RED, ((TextView) view(R.id.time_tv)).getCurrentTextColor());
    }
}
