// Stand-in for the short-named sibling android.support.e.i that g_2 creates (API 19 and up): the same
// fade as h over the served support library's Fade.
package android.support.e;

import android.support.transition.Visibility;

public class i extends h {

    public i(Visibility transition) {
        super(transition);
    }

    public i(Visibility transition, int fadingMode) {
        super(transition, fadingMode);
    }
}
