package com.ss.berris;

import android.view.View;

/**
 * A theme with a view that offers the host's options on a long press.
 */
public interface LongClickable {
    View getLongClickableView();
}
