/*
 * Robolectric test checking that a_2 runs its child transitions one after another. One delayed
 * transition removes one view, moves another and adds a third. Each child's start and end are
 * logged with three values: whether the removed view is still attached, the moved view's left
 * edge, and the added view's transition alpha.
 */
package android.support.e;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.transition.Transition;
import android.support.transition.TransitionListenerAdapter;
import android.support.transition.TransitionManager;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransitionsTest {

    /** a_2 is the auto transition: fade out, then move, then fade in, one after another. */
    @Test
    public void autoTransitionFadesOutMovesThenFadesIn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final FrameLayout root = new FrameLayout(activity);
        final View gone = new View(activity), moved = new View(activity), added = new View(activity);
        root.addView(gone, new FrameLayout.LayoutParams(50, 50));
        root.addView(moved, new FrameLayout.LayoutParams(50, 50));
        activity.setContentView(root);
        // Idling lets the first layout run, so the views have bounds before start values are
        // captured.
        shadowOf(Looper.getMainLooper()).idle();

        a_2 auto = new a_2();
        final StringBuilder log = new StringBuilder();
        // Each child gets its own listener, rather than the set, so the log records the children's
        // order.
        for (int i = 0; i < auto.getTransitionCount(); i++) {
            auto.getTransitionAt(i).addListener(new TransitionListenerAdapter() {
                public void onTransitionStart(Transition t) {
                    log.append("start ").append(t.getClass().getSimpleName()).append(state());
                }
                public void onTransitionEnd(Transition t) {
                    log.append("end ").append(t.getClass().getSimpleName()).append(state());
                }
                String state() {  // the removed view still shown, where the moved one is, the added one's alpha
                    return " " + (gone.getParent() != null) + " " + moved.getLeft() + " " + added.getTransitionAlpha() + "\n";
                }
            });
        }
        // beginDelayedTransition must come before the changes. It captures start values now and
        // end values after the next layout.
        TransitionManager.beginDelayedTransition(root, auto);
        root.removeView(gone);
        ((FrameLayout.LayoutParams) moved.getLayoutParams()).leftMargin = 100;
        moved.requestLayout();
        root.addView(added, new FrameLayout.LayoutParams(50, 50));
        // One idle runs the whole set. In the log, the removed view detaches by the first child's
        // end (true, then false), left moves from 0 to 100 only across ChangeBounds, and alpha
        // reaches 1.0 only at the last end.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("start g_2 true 0 0.0\nend g_2 false 0 0.0\nstart ChangeBounds false 0 0.0\nend ChangeBounds false 100 0.0\n"
                + "start g_2 false 100 0.0\nend g_2 false 100 1.0\n", log.toString());
    }
}
