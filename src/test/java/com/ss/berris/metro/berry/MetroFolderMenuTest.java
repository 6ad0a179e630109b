package com.ss.berris.metro.berry;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.activeandroid.query.Select;
import com.aris.launcher.minimal.R;

import indi.shinado.piping.pipes.impl.manage.ScriptEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

import static com.ss.berris.pipes.BerrisPipesLoaderTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The folder of the metro theme: the aliases (ScriptEntity rows) in order, a tap runs one, a drag
 * reorders them, a drop on the delete button deletes one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")  // a phone's screen: the folder has room for rows and its delete zone
public class MetroFolderMenuTest {

    /** Aliases Beta, Alpha saved, Beta then moved behind, the home screen started. */
    static RecyclerView folder() throws Exception {
        ScriptEntity.add("Beta", "pipe://id=2/exe=com.beta");
        ScriptEntity.add("Alpha", "pipe://id=2/exe=com.alpha");
        ScriptEntity.update("pipe://id=2/exe=com.beta", 5);
        return home().findViewById(R.id.folder_rv);
    }

    static String rows() {
        StringBuilder s = new StringBuilder();
        List<ScriptEntity> all = new Select().from(ScriptEntity.class).orderBy("cIndex ASC").execute();
        for (ScriptEntity e : all) s.append(e.name).append(',');
        return s.toString();
    }

    /** A long press on the row, a move by the given number of rows, the finger lifted. */
    static void drag(RecyclerView folder, int position, float rows) {
        View v = folder.getLayoutManager().findViewByPosition(position);
        float x = v.getLeft() + 10, y = v.getTop() + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        folder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(View.VISIBLE, ((View) folder.getParent()).findViewById(R.id.btn_delete).getVisibility());
        for (int i = 1; i <= 4; i++) {
            folder.dispatchTouchEvent(MotionEvent.obtain(t, t + 700 + i * 20, MotionEvent.ACTION_MOVE, x, y + i * v.getHeight() * rows / 4, 0));
        }
        // a frame drawn while the finger is down (no idling: beyond the edge the list scrolls on)
        folder.draw(new Canvas(Bitmap.createBitmap(folder.getWidth(), folder.getHeight(), Bitmap.Config.ARGB_8888)));
        folder.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, x, y + v.getHeight() * rows, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(View.GONE, ((View) folder.getParent()).findViewById(R.id.btn_delete).getVisibility());
    }

    @Test
    public void listsAliasesInOrderAndATapRunsOneOnceAlsoAfterAReload() throws Exception {
        RecyclerView folder = folder();
        Activity home = controller.get();
        assertEquals("Alpha,Beta,", shown(folder));
        tap(folder, 1);
        assertEquals("com.beta", shadowOf(home).getNextStartedActivity().getPackage());
        type(home, "wifi->add");
        tap((RecyclerView) home.findViewById(R.id.result_rv), 0);
        assertEquals("Alpha,Beta,$wifi,", shown(folder));
        tap(folder, 2);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void dragReordersAndTheOrderIsSaved() throws Exception {
        RecyclerView folder = folder();
        drag(folder, 0, 1.5f);
        assertEquals("Beta,Alpha,", shown(folder));
        assertEquals("Beta,Alpha,", rows());
    }

    @Test
    public void dropOnTheDeleteButtonDeletesAlsoAfterAReload() throws Exception {
        RecyclerView folder = folder();
        Activity home = controller.get();
        type(home, "wifi->add");
        tap((RecyclerView) home.findViewById(R.id.result_rv), 0);
        assertEquals("Alpha,Beta,$wifi,", shown(folder));
        // the row's bottom dropped in the lower half of the list's bottom padding, where the button shows
        View row = folder.getLayoutManager().findViewByPosition(0);
        drag(folder, 0, (folder.getHeight() - folder.getPaddingBottom() / 4f - row.getBottom()) / row.getHeight());
        assertEquals("Beta,$wifi,", shown(folder));
        assertEquals("Beta,$wifi,", rows());
        tap(folder, 0);
        assertEquals("com.beta", shadowOf(home).getNextStartedActivity().getPackage());
    }
}
