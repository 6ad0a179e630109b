/*
 * A LinearLayout that finds or creates the ImageView its icon is drawn into and caches it from the
 * first getIconView call on.
 */
package com.ss.aris.open.icons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A folder or menu item; its icon view is the first ImageView inside it (one is added in front
 * when the layout has none).
 */
public class FolderItemLayout extends LinearLayout {

    private ImageView iconView;

    public FolderItemLayout(Context context) {
        super(context);
    }

    public FolderItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageView getIconView() {
        // Searches only while nothing is cached, so an ImageView added later goes unseen.
        if (iconView == null) {
            iconView = findImageView(this);
        }
        if (iconView == null) {
            // With no ImageView inside, a new one goes at index 0, ahead of the other children.
            iconView = new ImageView(getContext());
            addView(iconView, 0);
        }
        return iconView;
    }

    private static ImageView findImageView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Depth-first in child order: a nested group is searched before the siblings after it.
            if (child instanceof ImageView) return (ImageView) child;
            if (child instanceof ViewGroup) {
                ImageView found = findImageView((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }
}
