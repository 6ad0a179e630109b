/*
 * Robolectric tests of the app's view animations. itemsAnimateInAndOut runs ZedAnimator and then
 * ConfigAnimator on a RecyclerView whose item count is the count field. Each animator inserts and
 * removes a row, and the rows' rotationY, alpha and scaleX are checked at the start and at the
 * end. The second test checks the bounds AnimateHelper gives a target as it grows from another
 * view and shrinks back onto it. Time is advanced through the main looper with idle.
 */
package com.ss.berris.animator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.berris.configs.ConfigAnimator;
import com.ss.berris.metro.berry.ZedAnimator;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnimatorsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The adapter's item count. It is changed just before each notifyItem call, so the data and
     * the notification agree.
     */
    private int count = 2;
    private RecyclerView list;

    @Test
    public void itemsAnimateInAndOut() {
        list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(activity)) {};
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                holder.itemView.setMinimumHeight(40);
                holder.itemView.setTag(position);  // ZedAnimator staggers by it
            }

            public int getItemCount() {
                return count;
            }
        };
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Lets the first layout place both rows before any animator is set.
        idle(0);

        // the result list's flip, then the config rows' pop
        for (RecyclerView.ItemAnimator animator : new RecyclerView.ItemAnimator[]{new ZedAnimator(), new ConfigAnimator()}) {
            // Each pass adds one row and removes one, so both animators start from two rows.
            list.setItemAnimator(animator);
            count++;
            adapter.notifyItemInserted(2);
            // A manual measure and layout applies the change at once, so the animation has started
            // before any looper time passes.
            layout();
            View added = list.getChildAt(2);
            assertTrue(animator.isRunning());
            // Start pose, given as rotationY alpha scaleX. ZedAnimator turns the row 90 degrees at
            // alpha 0, and ConfigAnimator puts it at scale 0 with full alpha.
            assertEquals(animator instanceof ZedAnimator ? "90.0 0.0 1.0" : "0.0 1.0 0.0", pose(added));
            idle(0);
            // Once idle(0) has run, the animator has stopped and the row rests at the neutral
            // pose.
            assertFalse(animator.isRunning());
            assertEquals("0.0 1.0 1.0", pose(added));

            View removed = list.getChildAt(0);
            count--;
            adapter.notifyItemRemoved(0);
            layout();
            assertTrue(animator.isRunning());
            // The removed row stays a child while it animates out, so three children remain.
            assertEquals(3, list.getChildCount());
            idle(0);
            assertFalse(animator.isRunning());
            // When done, the row is detached and its pose is back to neutral.
            assertEquals(-1, list.indexOfChild(removed));
            assertEquals("0.0 1.0 1.0", pose(removed));
        }
    }

    @Test
    public void animateHelperMovesAViewFromAnotherAndBack() {
        RelativeLayout root = new RelativeLayout(activity);
        View from = new View(activity), target = new View(activity);
        RelativeLayout.LayoutParams at = new RelativeLayout.LayoutParams(60, 20);
        at.leftMargin = 30;
        at.topMargin = 40;
        root.addView(from, at);
        // -1 is MATCH_PARENT on both sides, so the target fills root.
        root.addView(target, new RelativeLayout.LayoutParams(-1, -1));
        activity.setContentView(root);
        idle(0);

        // starts over "from", then grows back to its own place
        AnimateHelper.animate(root, from, target);
        idle(0);
        // Just after starting, the target sits on from's bounds: left 30, top 40, 60 by 20.
        assertEquals("30,40 60x20", bounds(target));
        idle(400);
        // After 400 ms it fills root again.
        assertEquals("0,0 " + root.getWidth() + "x" + root.getHeight(), bounds(target));
        // starts over "from", then grows to the size and margins given
        AnimateHelper.animate(root, from, target, 100, 80, new int[]{5, 6, 7, 8});
        idle(0);
        assertEquals("30,40 60x20", bounds(target));
        idle(400);
        // Going by the result, entries one and three of the margins array become the left and top
        // margins: 5 and 7.
        assertEquals("5,7 100x80", bounds(target));
        // shrinks onto "from", then the container hides and the view gets its params back
        AnimateHelper.animateOut(root, target, from);
        idle(400);
        assertEquals("30,40 60x20", bounds(target));
        assertEquals(View.GONE, root.getVisibility());
        RelativeLayout.LayoutParams back = (RelativeLayout.LayoutParams) target.getLayoutParams();
        // The params handed back are those of the last animate call (100 by 80, left 5, top 7),
        // not the MATCH_PARENT ones from addView.
        assertEquals("100x80+5+7", back.width + "x" + back.height + "+" + back.leftMargin + "+" + back.topMargin);
    }

    private static void idle(int ms) {
        // Advances the main looper's clock by ms and runs what falls due; 0 runs only what is due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Measures and lays out the list at its current size, as a frame would.
     */
    private void layout() {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    private static String pose(View v) {
        // Pose in the order rotationY alpha scaleX.
        return v.getRotationY() + " " + v.getAlpha() + " " + v.getScaleX();
    }

    private static String bounds(View v) {
        // Bounds as "left,top widthxheight".
        return v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight();
    }
}
