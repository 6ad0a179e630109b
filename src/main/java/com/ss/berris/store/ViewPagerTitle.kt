/*
 * A horizontal title strip for a ViewPager. attach inflates one TextView per page, the first with
 * the large layout, and makes each title select its page; on page selection the old and new titles
 * trade size and colour. animateOut collapses the strip: unless fullscreen, it puts a back button
 * at index 0, hides every title but the current one and turns it white; in fullscreen it only
 * fades the titles out. animateIn reverses this. attach must run before animateOut, which
 * dereferences viewPager. isLightTheme skips every colour animation.
 */
package com.ss.berris.store

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.aris.launcher.minimal.R

class ViewPagerTitle : LinearLayout {
    /**
     * Length in milliseconds of the fades and colour changes in animateIn and animateOut;
     * page-change animations use 160 instead.
     */
    private val DURATION = 280L
    var isLightTheme = false
    var viewPager: ViewPager? = null
    var fullscreen = false
    var onBackPressListener: OnBackPressListener? = null

    constructor(context: Context, attr: AttributeSet) : super(context, attr){
        // Makes adding the back button and switching titles between GONE and VISIBLE animate
        // without extra code.
        layoutTransition = LayoutTransition()
    }

    fun animateIn(){
        // Removing the back button first puts title indices back in line with page positions,
        // which the loop and onPageSelected rely on.
        if(getChildAt(0) is ImageView) removeViewAt(0)
        for(i in 0..childCount - 1){
            val title = getChildAt(i) as TextView
            // In dark themes the current title goes from its present colour back to
            // R.color.darker; in fullscreen, or with no pager, every title fades back in instead.
            if(viewPager != null && viewPager?.currentItem == i && !fullscreen){
                if(!isLightTheme){
                    val colorAnimator = ObjectAnimator.ofInt(title, "textColor", title.textColors.defaultColor, resources.getColor(R.color.darker)).setDuration(DURATION)
                    colorAnimator.setEvaluator(ArgbEvaluator())
                    colorAnimator.start()
                }
            }else {
                // animateOut leaves the other titles GONE when not fullscreen.
                title.visibility = View.VISIBLE
                title.animate().alpha(1f).setDuration(DURATION).start()
            }
        }
    }

    fun animateOut(){
        val count = childCount
        // Fullscreen: no back button is added and titles keep their layout slots, only faded to
        // zero alpha.
        if(fullscreen){
            for (i in 0..count) {
                val title = getChildAt(i) as TextView?
                title?.animate()?.alpha(0.0f)?.setDuration(DURATION)?.let {
                    it.start()
                }
            }
            return
        }
        // A click first notifies onBackPressListener, then animateIn restores the strip.
        val back = LayoutInflater.from(context).inflate(R.layout.layout_item_tab_title_back_btn, this, false) as ImageView
        if(!isLightTheme){
            back.setColorFilter(Color.WHITE)
        }
        back.setOnClickListener {
            onBackPressListener?.onBackPressed()
            animateIn()
        }
        // The back button at index 0 shifts every title by one. Hence 1..count, with count taken
        // before insertion, and the comparison with i - 1.
        addView(back, 0)
        for(i in 1..count){
            val title = getChildAt(i) as TextView
            if(viewPager!!.currentItem == i - 1){
                if(!isLightTheme){
                    val colorAnimator = ObjectAnimator.ofInt(title, "textColor", title.textColors.defaultColor, Color.WHITE).setDuration(DURATION)
                    colorAnimator.setEvaluator(ArgbEvaluator())
                    colorAnimator.start()
                }
            } else {
                title.visibility = View.GONE
            }
        }
    }

    fun attach(viewPager: ViewPager){
        this.viewPager = viewPager
        val count = viewPager.adapter.count
        for(index in 0..count - 1){
            val layout = if(index == 0) R.layout.layout_item_tab_title_large else R.layout.layout_item_tab_title_regular
            val item = LayoutInflater.from(context).inflate(layout, this, false) as TextView
            item.text = viewPager.adapter.getPageTitle(index)
            item.setOnClickListener { viewPager.currentItem = index }
            addView(item)
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // The previously selected page, starting at 0 to match the large first title.
            private var current: Int = 0

            override fun onPageSelected(position: Int) {
                // Children are looked up by page position, which matches only while no back button
                // sits at index 0.
                val to = getChildAt(position) as TextView
                val from = getChildAt(current) as TextView


                val fromSize = from.textSize
                val toSize = to.textSize

                val fromColor = from.textColors.defaultColor
                val toColor = to.textColors.defaultColor

                // the newly selected title takes over the size and colour of the previous one
                val inAnimator = ObjectAnimator.ofFloat(toSize, fromSize).setDuration(160)
                inAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val value = animation.animatedValue as Float
                        to.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
                        // Each frame blends from the title's current colour toward fromColor, so
                        // the step narrows as it goes; the end listener then sets fromColor
                        // exactly.
                        to.setTextColor(ArgbEvaluator().evaluate(animation.animatedFraction, to.currentTextColor, fromColor) as Int)
                        to.invalidate()
                        to.requestLayout()
                    }

                })
                inAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        to.setTextColor(fromColor)
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }
                })
                inAnimator.start()
                inAnimator.start()

                val outAnimator = ObjectAnimator.ofFloat(fromSize, toSize).setDuration(160)
                outAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val value = animation.animatedValue as Float
                        from.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
                        from.invalidate()
                        from.requestLayout()
                    }

                })
                outAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {

                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // The previous title's colour is not animated; it jumps to the new title's
                        // old colour when shrinking ends.
                        from.setTextColor(toColor)
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationStart(animation: Animator?) {

                    }
                })
                outAnimator.start()

                // Stored last, so the next selection animates away from this title.
                current = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Called by the back button before animateIn restores the titles.
     */
    interface OnBackPressListener{
        fun onBackPressed()
    }
}
