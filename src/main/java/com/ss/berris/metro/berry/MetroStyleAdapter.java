/*
 * Binds each Pipe to a draggable list row whose root view is a TextView showing the pipe's display
 * name in a shared text colour. Each bound row is tagged with its adapter position, the Integer
 * that ZedAnimator reads to stagger its add and remove animations. Changing the colour rebinds
 * every row.
 */
package com.ss.berris.metro.berry;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.aris.launcher.minimal.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class MetroStyleAdapter extends BaseItemDraggableAdapter<Pipe, BaseViewHolder> {

    static final int START_OFFSET = 50;
    static final int DURATION = 280;

    public MetroStyleAdapter() {
        // Default rows use the folder item layout and start with an empty, mutable list.
        this(R.layout.item_folder, new ArrayList<>());
    }

    public MetroStyleAdapter(int layoutResId, List<Pipe> data) {
        super(layoutResId, data);
    }

    private int textColor = Color.WHITE;
    private int itemOnLongClick = -1;

    private void notSelected(final View view, int index) {
        int size = getData().size();
        Logger.d(TAG, "notSelected: " + index);

        // Rows fold edge-on and fade out one after another; index 3 starts after 3 × 50 = 150 ms.
        ViewCompat.animate(view).rotationY(-90).alpha(0).setDuration(DURATION)
                .setStartDelay(index * START_OFFSET)
                .setListener(null).start();
    }

    private void selected(final View view) {
        // clear animation
        view.clearAnimation();
        // move to top
        int itemTop = view.getTop();
        // Moves the row up by its own top offset so it ends at the parent's top edge, and
        // fill-after holds it there.
        Animation animation = new TranslateAnimation(0, 0, 0, 0 - itemTop);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    @Override
    protected void convert(BaseViewHolder holder, Pipe pipe) {
        int pos = holder.getAdapterPosition();
        if (itemOnLongClick >= 0) {
            int index = itemOnLongClick == pos ? 0 : pos;
            notSelected(holder.itemView, index);
        }

        // The position tag is what ZedAnimator turns into this row's start delay.
        holder.itemView.setTag(holder.getAdapterPosition());
        // The row layout's root must be a TextView, or this cast throws.
        TextView textView = (TextView) holder.itemView;

        textView.setText(pipe.getDisplayName());
        textView.setTextColor(textColor);

        holder.addOnClickListener(-1);
    }

    void reset() {
        itemOnLongClick = -1;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        // Rebinds all rows so the new colour reaches rows already on screen.
        notifyDataSetChanged();
    }
}
