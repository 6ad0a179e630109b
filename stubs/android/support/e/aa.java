// Stand-in for the short-named sibling android.support.e.aa that a_2 extends: the served support
// transition library's TransitionSet, with the short names a_2 calls.
package android.support.e;

import android.support.transition.Transition;
import android.support.transition.TransitionSet;

public class aa extends TransitionSet {

    /**
     * setOrdering: 0 together, 1 one after another.
     */
    public aa a(int ordering) {
        setOrdering(ordering);
        return this;
    }

    /**
     * addTransition.
     */
    public aa a(Transition transition) {
        addTransition(transition);
        return this;
    }
}
