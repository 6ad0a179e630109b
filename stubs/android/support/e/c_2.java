// Stand-in for the short-named sibling android.support.e.c_2 that a_2 creates: the served support
// transition library's ChangeBounds (moves and resizes views).
package android.support.e;

import android.support.transition.ChangeBounds;

public class c_2 extends ChangeBounds {
}
