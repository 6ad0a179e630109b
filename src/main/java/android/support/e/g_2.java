package android.support.e;

import android.animation.Animator;
import android.os.Build;
import android.view.ViewGroup;

public class g_2 extends aj {

    public g_2() {
        this(-1);
    }

    public g_2(int fadingMode) {
        super(true);

        if (Build.VERSION.SDK_INT >= 19) {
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
    public Animator a(ViewGroup sceneRoot, af startValues, af endValues) {
        return a.a(sceneRoot, startValues, endValues);
    }

    @Override
    public void a(af transitionValues) {
        a.c(transitionValues);
    }

    @Override
    public void b(af transitionValues) {
        a.b(transitionValues);
    }
}
