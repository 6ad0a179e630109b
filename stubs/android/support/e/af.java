// Stand-in for the short-named sibling android.support.e.af that g_2 takes: the values a transition
// captured for one view, wrapping the served support library's TransitionValues.
package android.support.e;

import android.support.transition.TransitionValues;

public class af {

    public final TransitionValues a;

    public af(TransitionValues values) {
        a = values;
    }

    static af of(TransitionValues values) {
        return values == null ? null : new af(values);
    }

    static TransitionValues of(af values) {
        return values == null ? null : values.a;
    }
}
