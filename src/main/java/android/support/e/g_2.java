/*
 * Provides a Visibility transition whose animator creation and value capture are all forwarded to
 * a delegate of type h. The delegate is chosen once, in the constructor, from the device SDK
 * level. The fading mode is passed on only when it is positive. Each overridden method hands its
 * arguments straight to the delegate and returns its result.
 */
package android.support.e;

import android.animation.Animator;
import android.os.Build;
import android.support.transition.TransitionValues;
import android.support.transition.Visibility;
import android.view.ViewGroup;

public class g_2 extends Visibility {

    private h a;

    public g_2() {
        this(-1);
    }

    public g_2(int fadingMode) {
        super();

        // On KITKAT (API 19) and above the delegate is i, otherwise h. A mode of zero or less,
        // including the default -1 from the no-argument constructor, uses the delegate's
        // one-argument constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (fadingMode > 0) {
                a = new i(this, fadingMode);
            } else {
                a = new i(this);
            }
        } else {
            if (fadingMode > 0) {
                a = new h(this, fadingMode);
            } else {
                a = new h(this);
            }
        }
    }

    @Override
    public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
        return a.a(sceneRoot, startValues, endValues);
    }

    @Override
    public void captureEndValues(TransitionValues transitionValues) {
        a.c(transitionValues);
    }

    @Override
    public void captureStartValues(TransitionValues transitionValues) {
        a.b(transitionValues);
    }
}
