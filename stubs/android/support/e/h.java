// Stand-in for the short-named sibling android.support.e.h that g_2 creates (before API 19): the
// served support library's Fade, fading views in (mode 1), out (2) or both, called by g_2 under short
// names. The transition that owns it applies its duration, delay and interpolator to the animators.
package android.support.e;

import android.animation.Animator;
import android.support.transition.Fade;
import android.view.ViewGroup;

public class h extends Fade {

    public h(aj transition) {
    }

    public h(aj transition, int fadingMode) {
        super(fadingMode);
    }

    /**
     * createAnimator.
     */
    public Animator a(ViewGroup sceneRoot, af startValues, af endValues) {
        return createAnimator(sceneRoot, af.of(startValues), af.of(endValues));
    }

    /**
     * captureStartValues.
     */
    public void b(af transitionValues) {
        captureStartValues(transitionValues.a);
    }

    /**
     * captureEndValues.
     */
    public void c(af transitionValues) {
        captureEndValues(transitionValues.a);
    }
}
