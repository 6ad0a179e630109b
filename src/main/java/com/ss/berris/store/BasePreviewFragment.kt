package com.ss.berris.store

import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.ss.common.base.BaseFragment

/**
 * A store preview that grows out of the tapped item's view and shrinks back into it on exit. The
 * item's bounds on screen come in the arguments made by getBundle.
 */
abstract class BasePreviewFragment : BaseFragment() {

    abstract fun getTarget(): View

    /**
     * Places getTarget() over the tapped view, then grows it to its own bounds.
     */
    fun startAnimation() {
        val target = getTarget()
        if (target.width > 0) grow(target) else target.post { grow(target) }
    }

    private fun grow(target: View) {
        val source = sourceTransform(target) ?: return
        target.scaleX = source[0]
        target.scaleY = source[1]
        target.translationX = source[2]
        target.translationY = source[3]
        target.animate().scaleX(1f).scaleY(1f).translationX(0f).translationY(0f)
                .setInterpolator(DecelerateInterpolator()).setDuration(DURATION).start()
    }

    /**
     * Shrinks getTarget() back into the tapped view.
     */
    open fun animateOut() {
        val target = getTarget()
        val source = sourceTransform(target) ?: return
        target.animate().scaleX(source[0]).scaleY(source[1]).translationX(source[2]).translationY(source[3])
                .setInterpolator(DecelerateInterpolator()).setDuration(DURATION).start()
    }

    /**
     * Scale x and y and translation x and y that lay the target over the tapped view, scaled from
     * its top left corner.
     */
    private fun sourceTransform(target: View): FloatArray? {
        val args = arguments ?: return null
        target.pivotX = 0f
        target.pivotY = 0f
        val location = IntArray(2)
        target.getLocationOnScreen(location)
        return floatArrayOf(
                args.getInt(KEY_WIDTH).toFloat() / Math.max(target.width, 1),
                args.getInt(KEY_HEIGHT).toFloat() / Math.max(target.height, 1),
                args.getInt(KEY_LEFT) - location[0] + target.translationX,
                args.getInt(KEY_TOP) - location[1] + target.translationY)
    }

    companion object {
        private const val KEY_LEFT = "previewLeft"
        private const val KEY_TOP = "previewTop"
        private const val KEY_WIDTH = "previewWidth"
        private const val KEY_HEIGHT = "previewHeight"
        private const val DURATION = 300L

        /**
         * Arguments that keep the tapped view's bounds on screen.
         */
        fun getBundle(view: View): Bundle {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val bundle = Bundle()
            bundle.putInt(KEY_LEFT, location[0])
            bundle.putInt(KEY_TOP, location[1])
            bundle.putInt(KEY_WIDTH, view.width)
            bundle.putInt(KEY_HEIGHT, view.height)
            return bundle
        }
    }
}
