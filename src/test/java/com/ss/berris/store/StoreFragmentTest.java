/*
 * Exercises the theme store screen against a local JSON file that stands in for its server. The
 * file's path goes into a system property, and the store is opened the way home opens it, by
 * starting the terminal activity that hosts the store fragment. Tests switch pages, tap rows,
 * drive pulls and paging with touch events, and check adapter contents, database rows, preferences
 * and EventBus events. The helpers are public and static so other store tests can use them.
 */
package com.ss.berris.store;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.aris.launcher.minimal.R;
import com.ss.berris.configs.WallpaperSelectedEvent;
import com.ss.berris.impl.BerrisPreference;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.berris.themes.Theme;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreFragmentTest {

    @After
    public void noServer() {
        // Clears the server path after each test, so no later test reads a leftover file.
        System.clearProperty("avos.store");
    }

    public static void idle() {
        // Advances main-looper time by one second, so delayed posts such as animations and pager
        // settling also run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // waits for work on other threads (billing, downloads) to post its result
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 40 times with 50 ms sleeps (about 2 s) and stops as soon as the condition
        // holds.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    // a Theme row of the server
    public static String theme(int id, String name, long at, String more) {
        // The extra fields in more are appended just before the closing brace, so a non-empty
        // value must start with a comma.
        return "{\"cId\":" + id + ",\"cName\":\"" + name + "\",\"cPreview\":\"[]\",\"updatedAt\":" + at + more + "}";
    }

    // the server's tables
    public static void server(String tables) throws Exception {
        // Each call writes a new temporary file and points the property at it. Calling it again
        // mid-test changes what the next request sees.
        File f = File.createTempFile("avos", ".json");
        Files.write(f.toPath(), ("{" + tables + "}").getBytes());
        System.setProperty("avos.store", f.getPath());
    }

    // the store as home opens it for its theme
    public static StoreFragment open(String tables) throws Exception {
        server(tables);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        StoreFragment.Companion.start(home, "com.aris.launcher.minimal");
        Intent intent = shadowOf(home).getNextStartedActivity();
        FragmentActivity a = Robolectric.buildActivity(TerminalActivity.class, intent).setup().get();
        idle();
        // The store fragment sits in the activity's content view.
        return (StoreFragment) a.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    public static BaseStoreFragment<?> page(StoreFragment store, int i) {
        ((ViewPager) store.getView().findViewById(R.id.viewPager)).setCurrentItem(i);
        idle();
        return (BaseStoreFragment<?>) store.getChildFragmentManager().getFragments().get(i);
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    // a finger tap on the first row of the page
    public static void tapFirst(BaseStoreFragment<?> page) {
        RecyclerView list = page.recyclerView;
        Rect r = new Rect();
        list.getChildAt(0).getHitRect(r);
        touch(list, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
        touch(list, MotionEvent.ACTION_UP, r.centerX(), r.centerY());
        idle();
    }

    static String names(BaseStoreFragment<?> page) {
        String s = "";
        // Joins the one-letter theme names in adapter order, for example "CLABE".
        for (Object o : page.mAdapter.getData()) s += ((Theme) o).getName();
        return s;
    }

    @Test
    public void themesListLocalThenServerRefreshAndPage() throws Exception {
        // The local row has update time 100, which falls between the server's C at 500 and A at
        // 50.
        Theme local = new Theme();
        local.setSId(1);
        local.setName("L");
        local.setLastUpdateTime(100);
        local.save();
        String rows = theme(2, "A", 50, "") + "," + theme(3, "B", 40, "") + "," + theme(4, "C", 500, "")
                + "," + theme(5, "E", 30, "") + "," + theme(6, "F", 20, "") + "," + theme(8, "H", 10, "")
                + "," + theme(9, "I", 5, "") + "," + theme(10, "J", 1, "");
        // Page 0 is the theme list.
        BaseStoreFragment<?> page = page(open("\"Theme\":[" + rows + "]"), 0);
        // the newer server row above the local one, a page (three) of older ones below it
        assertEquals("CLABE", names(page));
        // Scrolling to the last of the five rows loads the next page, F, H and I (times 20, 10,
        // 5). Scrolling to 7 then loads J.
        page.recyclerView.scrollToPosition(4);  // the next page at the end
        idle();
        assertEquals("CLABEFHI", names(page));
        page.recyclerView.scrollToPosition(7);  // and the one after it
        idle();
        assertEquals("CLABEFHIJ", names(page));
        // Eight server rows plus the one local row make nine stored themes.
        assertEquals(9, new Select().from(Theme.class).execute().size());  // the server's rows are kept

        // G at 900 and K at 800 are newer than every stored row, so a refresh puts them at the
        // top.
        server("\"Theme\":[" + rows + "," + theme(7, "G", 900, "") + "," + theme(11, "K", 800, "") + "]");
        page.recyclerView.scrollToPosition(0);
        idle();
        SwipeRefreshLayout swipe = page.swipeRefreshLayout;
        // Dragging down from y = 10 to y = 400 and releasing starts the pull-to-refresh.
        touch(swipe, MotionEvent.ACTION_DOWN, 100, 10);
        touch(swipe, MotionEvent.ACTION_MOVE, 100, 40);
        touch(swipe, MotionEvent.ACTION_MOVE, 100, 400);
        touch(swipe, MotionEvent.ACTION_UP, 100, 400);
        assertTrue(swipe.isRefreshing());
        // the spinner calls back when its animation ends, which needs drawing Robolectric doesn't do
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
        assertFalse(swipe.isRefreshing());
        // The newer rows go in front and nothing already shown is duplicated.
        assertEquals("GKCLABEFHIJ", names(page));
    }

    /**
     * Set by the EventBus subscriber below when a wallpaper is applied.
     */
    String selected;

    @Subscribe
    public void onWallpaper(WallpaperSelectedEvent event) {
        selected = event.getValue();
    }

    static float size(ViewGroup titles, int i) {
        return ((TextView) titles.getChildAt(i)).getTextSize();
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void wallpaperApply() throws Exception {
        StoreFragment store = open("\"Wallpaper\":[{\"cId\":3,\"cPreview\":\"p.png\",\"cUrl\":\"w.png\",\"cAuthor\":\"a\","
                + "\"cAuthorImg\":\"\",\"cAuthorLink\":\"\",\"updatedAt\":5}]");
        ViewGroup titles = store.getView().findViewById(R.id.tabTitleContainer);
        // Title 0 is the large one while page 0 is selected.
        float large = size(titles, 0), regular = size(titles, 1);
        BaseStoreFragment<?> wallpapers = page(store, 1);
        assertEquals(large, size(titles, 1), 0.5f);  // the titles swap their sizes
        assertEquals(regular, size(titles, 0), 0.5f);
        tapFirst(wallpapers);
        store.onBackPressed();  // back closes the preview
        idle();
        assertNull(store.getChildFragmentManager().findFragmentById(R.id.preview_place_holder));
        tapFirst(wallpapers);
        // The test registers only around the click, so it records only the event that the apply
        // button posts.
        EventBus.getDefault().register(this);
        store.getChildFragmentManager().findFragmentById(R.id.preview_place_holder).getView()
                .findViewById(com.ss.berris.R.id.preview_button_apply).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals("w.png", selected);
        // Applying a wallpaper also saves it in preferences under the launcher's package and then
        // closes the store's activity.
        assertEquals("w.png", new BerrisPreference(store.getContext()).getWallpaper("com.aris.launcher.minimal"));
        assertTrue(store.getActivity().isFinishing());
    }
}
