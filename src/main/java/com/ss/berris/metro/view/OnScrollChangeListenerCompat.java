/*
 * Declares the platform scroll-change callback signature without referring to API 23 types.
 */
package com.ss.berris.metro.view;

import android.view.View;

public interface OnScrollChangeListenerCompat {

    void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
