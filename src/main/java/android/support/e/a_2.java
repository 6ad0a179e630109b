/*
 * Runs three transitions one after another: g_2 with Fade.OUT, then ChangeBounds, then g_2 with
 * Fade.IN.
 */
package android.support.e;

import android.support.transition.ChangeBounds;
import android.support.transition.Fade;
import android.support.transition.TransitionSet;

public class a_2 extends TransitionSet {
    public a_2() {
		setOrdering(ORDERING_SEQUENTIAL);
		
        addTransition(new g_2(Fade.OUT)).addTransition(new ChangeBounds()).addTransition(new g_2(Fade.IN));
    }
}
