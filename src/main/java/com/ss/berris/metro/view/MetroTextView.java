/*
 * Tilts a text view 21 degrees toward the touched half while pressed and turns it back flat on
 * release, each in 80 ms; click detection comes from AnimationClickTextView.
 */
package com.ss.berris.metro.view;

import android.content.Context;
import android.util.AttributeSet;

public class MetroTextView extends AnimationClickTextView {

    private static final int ROTATE = 21;
    private int rotate = ROTATE;

    /**
     * Package-visible so MetroRelativeLayout uses the same tilt duration.
     */
    static final int DURATION = 80;

    public MetroTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void touchDown(float x, float y) {
        // A touch at exactly half the width tilts to the negative side.
        if (x <= getWidth() / 2) {
            rotate = -ROTATE;
        } else {
            rotate = ROTATE;
        }
        Rotate3dAnimation animation = new Rotate3dAnimation(0, rotate, getWidth() / 2, getHeight() / 2, getWidth() / 4, true);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        startAnimation(animation);
    }

    @Override
    protected void touchUp(float x, float y) {
        Rotate3dAnimation animation = new Rotate3dAnimation(rotate, 0, getWidth() / 2, getHeight() / 2, 0, true);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        startAnimation(animation);
    }
}
