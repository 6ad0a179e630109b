/*
 * A store list adapter that slides every row except a chosen one away from or back toward it.
 * animateOut(position) stores the row and rebinds all the others. convert then gives each rebound
 * row a 500 ms vertical slide: rows above move up and rows below move down. animateIn reuses the
 * stored position to slide the rows back, then resets it to -1 after 100 ms.
 */
package com.ss.berris.store;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.chad.library.adapter.base.BaseViewHolder;

import indi.shinado.piping.bill.IBillManager;
import indi.shinado.piping.bill.PayableAdapter;
import indi.shinado.piping.downloadable.Payable;

public class BaseStoreAdapter<T extends Payable, K extends BaseViewHolder> extends PayableAdapter<T, K> {

    public BaseStoreAdapter(IBillManager billManager, int itemCount) {
        super(billManager, itemCount);
    }

    /**
     * -1 means no animation; convert only animates while this is 0 or more.
     */
    private int animatePosition = -1;

    private boolean animateOut;

    /**
     * Rebinds every item except animatePosition, in two ranges. With 6 items and position 2 it
     * notifies 0 to 1 (count 2), then 3 to 5 (count 6-2-1 = 3). With -1 the second range starts at
     * 0 with count equal to the item count, so every item is rebound.
     */
    private void notifyAnimate() {
        if (animatePosition > 0) {
            notifyItemRangeChanged(0, animatePosition);
        }
        if (animatePosition < getItemCount() - 1) {
            notifyItemRangeChanged(animatePosition + 1, getItemCount() - animatePosition - 1);
        }
    }

    /**
     * Relies on the position left by animateOut. If that is already -1, everything is rebound but
     * convert animates nothing.
     */
    public final void animateIn() {
        animateOut = false;

        notifyAnimate();

        // The delay lets the rebinds requested above run while the position is still set. new
        // Handler() needs a Looper on the calling thread, so this must be called on a thread that
        // has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                BaseStoreAdapter.this.setAnimatePosition(-1);
            }
        }, 100);
    }

    public final void animateOut(int position) {
        animateOut = true;
        animatePosition = position;

        notifyAnimate();
    }

    @Override
    protected void convert(K helper, T item) {

        final int adapterPosition = helper.getAdapterPosition();

        // Only adapter positions differ here: the chosen row is excluded by notifyAnimate, so it
        // is normally not rebound.
        if(animatePosition >= 0) {

            TranslateAnimation animation;

            if(animateOut) {
                // The arguments are fromX, toX, fromY and toY relative to the row itself, so -1.0
                // moves a row up by its own height.
                if(adapterPosition < animatePosition) {
                    animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f);
                }else {
                    animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                }
            }else {
                // On the way in, each row starts one height away on its own side and returns to 0.
                if(adapterPosition < animatePosition) {
                    animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                }else {
                    animation = new TranslateAnimation(
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                }
            }

            // fillAfter leaves rows that slid out off their place until a later bind moves them
            // back.
            animation.setFillAfter(true);
            animation.setDuration(500);

            helper.itemView.startAnimation(animation);
        }
    }



    public final boolean getAnimateOut() {
        return this.animateOut;
    }


    public final int getAnimatePosition() {
        return this.animatePosition;
    }


    public final void setAnimateOut(boolean animateOut) {
        this.animateOut = animateOut;
    }


    public final void setAnimatePosition(int animatePosition) {
        this.animatePosition = animatePosition;
    }


}
