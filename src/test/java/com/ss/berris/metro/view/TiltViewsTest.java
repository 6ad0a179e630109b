/*
 * Checks that the metro text view and metro layout tilt toward the touched side when pressed and
 * still deliver clicks and long clicks. Each view gets real touch events, and the test reads the
 * start and end angles of its rotate animation by reflection. Tap counters are reset for each view
 * and shared with its listeners.
 */
package com.ss.berris.metro.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TiltViewsTest {

    /**
     * Index 0 counts clicks and index 1 counts long clicks, for the view being tested.
     */
    private final int[] taps = new int[2];

    @Test
    public void pressTiltsTowardTheTouchedSideThenTapsOrLongTaps() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Both view types must pass the same sequence, so the counters and layout are reset on
        // each pass.
        for (View view : new View[]{new MetroTextView(activity, null), new MetroRelativeLayout(activity, null)}) {
            taps[0] = taps[1] = 0;
            // At 200 px wide, x = 60 lies in the left half and x = 150 in the right half.
            view.layout(0, 0, 200, 100);
            view.setOnClickListener(v -> taps[0]++);
            // The listener returns true once incremented, so the long click is consumed and no
            // click follows on release.
            view.setOnLongClickListener(v -> ++taps[1] > 0);

            // a short press on the left half tilts one way, comes back flat, and taps
            touch(view, MotionEvent.ACTION_DOWN, 60);
            // A press at x = 60 turns from flat to -21 degrees. Releasing turns it back from -21
            // to 0.
            assertEquals("0.0>-21.0", tilt(view));
            touch(view, MotionEvent.ACTION_UP, 60);
            assertEquals("-21.0>0.0", tilt(view));
            // A real sleep followed by draining the looper lets the click that was posted on
            // release run.
            waitMs(150);
            assertEquals("[1, 0]", Arrays.toString(taps));

            // a long press on the right half tilts the other way and long-taps; no tap on release
            touch(view, MotionEvent.ACTION_DOWN, 150);
            assertEquals("0.0>21.0", tilt(view));
            // Holding for 600 ms lets the long click fire while the finger is still down.
            waitMs(600);
            touch(view, MotionEvent.ACTION_UP, 150);
            waitMs(150);
            assertEquals("[1, 1]", Arrays.toString(taps));

            // a cancelled press does neither
            touch(view, MotionEvent.ACTION_DOWN, 60);
            touch(view, MotionEvent.ACTION_CANCEL, 60);
            waitMs(600);
            assertEquals("[1, 1]", Arrays.toString(taps));
        }
    }

    private static void touch(View view, int action, float x) {
        // Every event uses y = 50, the vertical middle of the 100 px view, and a down time of 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 50, 0));
    }

    private static void waitMs(int ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The degrees the view's turn goes from and to (it keeps its end pose). */
    private static String tilt(View view) throws Exception {
        Rotate3dAnimation animation = (Rotate3dAnimation) view.getAnimation();
        assertTrue(animation.getFillAfter());
        return field(animation, "fromDegrees") + ">" + field(animation, "toDegrees");
    }

    private static Object field(Object o, String name) throws Exception {
        // The angles are private fields of the animation, so they are read by reflection.
        Field field = Rotate3dAnimation.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(o);
    }
}
