// Stand-in for the short-named sibling android.support.e.i that g_2 creates (API 19 and up): the same
// fade as h over the served support library's Fade.
package android.support.e;

public class i extends h {

    public i(aj transition) {
        super(transition);
    }

    public i(aj transition, int fadingMode) {
        super(transition, fadingMode);
    }
}
