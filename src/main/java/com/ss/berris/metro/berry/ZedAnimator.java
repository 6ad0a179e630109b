/*
 * Animates RecyclerView item changes as a card flip: added rows start edge-on and transparent,
 * then rotate flat while fading in, and removed rows rotate edge-on while fading out. Each
 * animation lasts 160 ms and is delayed in proportion to the row's position, read from the Integer
 * tag on the item view, so rows cascade. Removal delays count from the first visible row, which
 * the caller must supply through setFirstAndLastVisible before removals run.
 */
package com.ss.berris.metro.berry;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.ss.aris.open.util.Logger;
import com.ss.berris.animator.BaseItemAnimator;

public class ZedAnimator extends BaseItemAnimator {

    private static final String TAG = "ZedAnimator";

    static final int DURATION = 160;

    @Override
    protected void animateAddImpl(RecyclerView.ViewHolder holder) {
        log("animateAddImpl");
        ViewCompat.animate(holder.itemView)
                .rotationY(0)
                .alpha(1)
                .setDuration(DURATION)
                .setInterpolator(mInterpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .setStartDelay(getDelayOnAdd(holder))
                .start();
    }

    @Override
    protected void animateRemoveImpl(RecyclerView.ViewHolder holder) {
        log("animateRemoveImpl");
        ViewCompat.animate(holder.itemView)
                .rotationY(90)
                .alpha(0)
                .setDuration(DURATION)
                .setInterpolator(mInterpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .setStartDelay(getDelayOnRemove(holder))
                .start();
    }

    /**
     * Tag 3 gives 3 × 160 / 4 = 120 ms; rows without an Integer tag start at once.
     */
    private long getDelayOnAdd(RecyclerView.ViewHolder holder) {
        long delay = 0;

        Object tag = holder.itemView.getTag();
        if (tag instanceof Integer) {
            Integer index = (Integer) tag;
            delay = index * DURATION / 4;
        }

        return delay;
    }

    /**
     * With visible rows 5 to 9, tag 7 waits (7 - 5) × 40 = 80 ms; rows outside that range, or
     * without an Integer tag, start at once.
     */
    private long getDelayOnRemove(RecyclerView.ViewHolder holder) {
        long delay = 0;

        Object tag = holder.itemView.getTag();
        if (tag instanceof Integer) {
            int index = (Integer) tag;
            if (index >= firstVisible && index <=lastVisible)
                delay = (index - firstVisible) * DURATION / 4;
        }

        return delay;
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        log("preAnimateAddImpl");
        // Sets the starting pose that animateAddImpl brings back to 0 degrees and full opacity.
        holder.itemView.setRotationY(90);
        holder.itemView.setAlpha(0);
    }

    private void log(String s) {
        Logger.d(TAG, s);
    }

    /**
     * Both stay 0 until set, so before that only tag 0 counts as visible and its delay is 0.
     */
    private int firstVisible;
    private int lastVisible;

    void setFirstAndLastVisible(int firstVisible, int lastVisible) {
        this.firstVisible = firstVisible;
        this.lastVisible = lastVisible;
        log("setFirstAndLastVisible: " + firstVisible + ", " + lastVisible);
    }

}
