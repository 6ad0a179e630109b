package com.ss.berris.impl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The result list's layout manager: a list that takes only the height of its rows. The support
 * library's LinearLayoutManager measures wrap_content itself.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
