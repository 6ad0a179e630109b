/*
 * Exercises the instant-run configuration screen inside the terminal host: adding a website,
 * moving items between the unselected and selected lists, reordering by drag, and saving on
 * teardown. Each open() starts the fragment from a plain activity and replays the started intent
 * into a new TerminalActivity. Because of that, the second open reads back what the first one
 * saved. Item names are taken from the BaseQuickAdapter data rather than from views, so off-screen
 * items still count.
 */
package com.ss.berris.configs;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.activeandroid.query.Select;
import com.aris.launcher.minimal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ss.berris.terminal.TerminalActivity;

import indi.shinado.piping.pipes.impl.action.text.InstantEntity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.ss.berris.configs.HomeConfigActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")  // the dragged row stays inside the list: no auto-scroll
public class InstantRunConfigFragmentTest {

    /**
     * Replaced on each open(); the test destroys the last one itself.
     */
    private ActivityController<TerminalActivity> host;

    private void open() {
        Activity from = Robolectric.setupActivity(Activity.class);
        // Started with no arguments.
        InstantRunConfigFragment.Companion.start(from, null);
        host = Robolectric.buildActivity(TerminalActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        idle();
    }

    private RecyclerView list(int id) {
        return host.get().findViewById(id);
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Every adapter item is cast to InstantItem; any other item type would throw.
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) names.add(((InstantItem) item).getName());
        return names;
    }

    /**
     * Scrolls first so the position has a bound holder; a position that still has none throws a
     * NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View view) {
        view.performClick();
        idle();
    }

    // the "add website" row, then the text typed in its dialog
    private Dialog addWebsite(String url) {
        RecyclerView unselected = list(R.id.unselected);
        // The add-website entry is the last item of the unselected list.
        tap(row(unselected, unselected.getAdapter().getItemCount() - 1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.config_input_input)).setText(url);
        tap(dialog.findViewById(R.id.config_input_btn_done));
        // The dialog is returned so callers can check whether it closed.
        return dialog;
    }

    private static void touch(RecyclerView list, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
        idle();
    }

    @Test
    public void addSelectUnselectReorderAndSave() {
        open();
        RecyclerView selected = list(R.id.selected);
        RecyclerView unselected = list(R.id.unselected);
        assertEquals(List.of(), names(selected));
        assertEquals(List.of("Google", "Play", "Amazon"), names(unselected).subList(0, 3));

        assertTrue(addWebsite(" ").isShowing());  // nothing typed: the dialog stays
        addWebsite("not a url");
        // Text that is not a URL shows a toast instead of adding an item.
        assertEquals("URL invalid", ShadowToast.getTextOfLatestToast());
        addWebsite("https://www.example.com/search?q=");
        assertEquals(List.of("example.com"), names(selected));

        // Selecting moves the item out of the unselected list, so position 0 then holds the next
        // item.
        tap(row(unselected, 0).findViewById(R.id.root));  // Google
        tap(row(unselected, 0).findViewById(R.id.root));  // Play
        assertEquals(List.of("example.com", "Google", "Play"), names(selected));
        tap(row(selected, 2).findViewById(R.id.btn_delete));
        assertEquals(List.of("example.com", "Google"), names(selected));
        // Deleting from the selected list puts Play back at the head of the unselected list.
        assertEquals("Play", names(unselected).get(0));

        // example.com dragged by its handle below Google
        View example = row(selected, 0);
        View handle = example.findViewById(R.id.btn_drag);
        // Coordinates are in the list's space: the row's top plus the handle's top. This holds
        // only while the handle's parent is the row itself, since getLeft and getTop are relative
        // to the parent.
        float x = handle.getLeft() + handle.getWidth() / 2f;
        float y = example.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(selected, MotionEvent.ACTION_DOWN, x, y);
        // Moving 1.2 row heights down places the finger inside the row below, past Google.
        y += example.getHeight() * 1.2f;
        touch(selected, MotionEvent.ACTION_MOVE, x, y);
        touch(selected, MotionEvent.ACTION_MOVE, x, y);
        touch(selected, MotionEvent.ACTION_UP, x, y);
        assertEquals(List.of("Google", "example.com"), names(selected));

        ConfigurationFragmentTest.Recorder recorder = new ConfigurationFragmentTest.Recorder();
        EventBus.getDefault().register(recorder);
        // Saving happens during teardown: the recorder registered just before must see an
        // InstantRunChangeEvent first, and the database then holds exactly the two selected
        // entries.
        host.pause().stop().destroy();
        EventBus.getDefault().unregister(recorder);
        assertTrue(recorder.events.get(0) instanceof InstantRunChangeEvent);
        assertEquals(2, new Select().from(InstantEntity.class).execute().size());
        open();
        // The dragged order survives reopening, so it is read back from storage.
        assertEquals(List.of("Google", "example.com"), names(list(R.id.selected)));
        host.destroy();
    }
}
