package com.ss.berris.views.parallax;

import android.view.View;
import android.view.ViewTreeObserver;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * A list item whose image, getParallaxImageId(), moves against the list's scroll: the image
 * shifts by a part of the item's distance from the middle of the list, and is enlarged so that
 * its edges stay hidden.
 */
public abstract class ParallaxViewHolder extends BaseViewHolder implements ViewTreeObserver.OnPreDrawListener {

    /**
     * How far the image moves, as a part of its height, per list height the item moves.
     */
    private static final float PARALLAX = 0.1f;

    private View image;

    public ParallaxViewHolder(View view) {
        super(view);
        // Follows the item's place before every frame while it is on screen.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.getViewTreeObserver().addOnPreDrawListener(ParallaxViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.getViewTreeObserver().removeOnPreDrawListener(ParallaxViewHolder.this);
            }
        });
    }

    public abstract int getParallaxImageId();

    @Override
    public boolean onPreDraw() {
        if (image == null) {
            image = itemView.findViewById(getParallaxImageId());
        }
        Object parent = itemView.getParent();
        if (image != null && parent instanceof View && ((View) parent).getHeight() > 0) {
            int listHeight = ((View) parent).getHeight();
            // -0.5 at the top of the list, 0 in the middle, 0.5 at the bottom.
            float offset = (itemView.getTop() + itemView.getHeight() / 2f) / listHeight - 0.5f;
            image.setScaleX(1 + 2 * PARALLAX);
            image.setScaleY(1 + 2 * PARALLAX);
            image.setTranslationY(-offset * PARALLAX * 2 * image.getHeight());
        }
        return true;
    }
}
