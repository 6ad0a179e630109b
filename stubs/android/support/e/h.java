// Stand-in for the short-named sibling android.support.e.h that g_2 creates (before API 19): the
// served support library's Fade, fading views in (mode 1), out (2) or both, called by g_2 under short
// names. The transition that owns it applies its duration, delay and interpolator to the animators.
package android.support.e;

import android.animation.Animator;
import android.support.transition.Fade;
import android.support.transition.TransitionValues;
import android.support.transition.Visibility;
import android.view.ViewGroup;

public class h extends Fade {

    public h(Visibility transition) {
    }

    public h(Visibility transition, int fadingMode) {
        super(fadingMode);
    }

    /**
     * createAnimator.
     */
    public Animator a(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        return createAnimator(sceneRoot, startValues, endValues);
    }

    /**
     * captureStartValues.
     */
    public void b(TransitionValues transitionValues) {
        captureStartValues(transitionValues);
    }

    /**
     * captureEndValues.
     */
    public void c(TransitionValues transitionValues) {
        captureEndValues(transitionValues);
    }
}
