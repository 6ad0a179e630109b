// Stand-in for the short-named sibling android.support.e.aj that g_2 extends: the served support
// library's Visibility, handing value capture and animator creation to the short-named methods g_2
// overrides, which run them through the fade h in field a.
package android.support.e;

import android.animation.Animator;
import android.support.transition.TransitionValues;
import android.support.transition.Visibility;
import android.view.ViewGroup;

public abstract class aj extends Visibility {

    protected h a;

    /**
     * deferred: the subclass makes its fade a itself (always so here).
     */
    public aj(boolean deferred) {
    }

    /**
     * createAnimator.
     */
    public abstract Animator a(ViewGroup sceneRoot, af startValues, af endValues);

    /**
     * captureEndValues.
     */
    public abstract void a(af transitionValues);

    /**
     * captureStartValues.
     */
    public abstract void b(af transitionValues);

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        b(new af(transitionValues));
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        a(new af(transitionValues));
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        return a(sceneRoot, af.of(startValues), af.of(endValues));
    }
}
