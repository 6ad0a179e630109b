/*
 * Wraps an OnScrollChangeListenerCompat as the platform View.OnScrollChangeListener, which exists
 * only from API 23, forwarding each scroll change with its new and old offsets unchanged.
 */
package com.ss.berris.metro.view;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(23)
public class OnScrollChangeListenerAdapter implements View.OnScrollChangeListener {

    private final OnScrollChangeListenerCompat mOnScrollChangeListener;

    public OnScrollChangeListenerAdapter(OnScrollChangeListenerCompat onScrollChangeListener) {
        mOnScrollChangeListener = onScrollChangeListener;
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        mOnScrollChangeListener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
    }
}
