/*
 * Supplies BaseItemAnimator's add and remove animations: added rows start at zero scale and grow
 * with an overshoot, each delayed by its position, and removed rows shrink linearly to nothing.
 */
package com.ss.berris.configs

import android.support.v4.view.ViewCompat
import android.support.v7.widget.RecyclerView
import android.view.animation.OvershootInterpolator
import com.ss.berris.animator.BaseItemAnimator

/**
 * The config rows pop in one after another, like the close button, and shrink away when
 * removed.
 */
class ConfigAnimator : BaseItemAnimator() {

    override fun preAnimateAddImpl(holder: RecyclerView.ViewHolder) {
        holder.itemView.scaleX = 0f
        holder.itemView.scaleY = 0f
    }

    override fun animateAddImpl(holder: RecyclerView.ViewHolder) {
        ViewCompat.animate(holder.itemView)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(DURATION)
                .setInterpolator(OvershootInterpolator())
                .setStartDelay(holder.layoutPosition * DURATION / 4)
                .setListener(DefaultAddVpaListener(holder))
                .start()
    }

    override fun animateRemoveImpl(holder: RecyclerView.ViewHolder) {
        ViewCompat.animate(holder.itemView)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(DURATION)
                .setInterpolator(mInterpolator)
                .setListener(DefaultRemoveVpaListener(holder))
                .start()
    }

    companion object {
        /**
         * Length in milliseconds of both the grow and the shrink.
         */
        private const val DURATION = 240L
    }
}
