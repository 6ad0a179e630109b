/*
 * Animates a view between another view's on-screen bounds and its own layout with a ChangeBounds
 * transition on a container. Each method first puts animateFor at animateFrom's screen location,
 * using those screen coordinates as left and top margins. After a 50 ms post it begins a 300 ms
 * transition and applies the end params, so the change is animated. A Handler is created, so calls
 * need a thread with a Looper.
 */
package com.ss.berris.animator;

import android.os.Handler;
import android.support.transition.ChangeBounds;
import android.support.transition.TransitionManager;
import android.support.transition.TransitionSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.lang.reflect.Constructor;

public class AnimateHelper {

    private static final String TAG = "AnimateHelper";

    /**
     * Builds params of animateFor's own params class through its (width, height) constructor,
     * sized to animateFrom's measured size. That class must be a MarginLayoutParams. If the
     * constructor or the cast fails, the stack trace is printed and the view is left unchanged.
     */
    public static void animate(final ViewGroup container, final View animateFrom, final View animateFor) {
        final ViewGroup.LayoutParams lp = animateFor.getLayoutParams();

        ViewGroup.MarginLayoutParams copy;
        try {
            Constructor<?> constructor = lp.getClass().getConstructor(int.class, int.class);
            copy = (ViewGroup.MarginLayoutParams) constructor.newInstance(animateFrom.getWidth(), animateFrom.getHeight());
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        final int[] p = new int[2];
        animateFrom.getLocationOnScreen(p);

        copy.leftMargin = p[0];
        copy.topMargin = p[1];

        animateFor.setLayoutParams(copy);

        // The delay lets the start params be laid out before the transition records the start
        // bounds. Restoring lp then animates the view out to its own layout.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TransitionSet set = new TransitionSet()
                        .addTransition(new ChangeBounds());
                set.setDuration(300);
                TransitionManager.beginDelayedTransition(container, set);
                animateFor.setLayoutParams(lp);
            }
        }, 50);
    }

    /**
     * animateFor must have RelativeLayout.LayoutParams, and margin is read as left, right, top,
     * bottom. The current params are changed in place to the start bounds and replaced by copy at
     * the end, so the view keeps w, h and margin afterwards.
     */
    public static void animate(final ViewGroup container, final View animateFrom, final View animateFor, int w, int h, int[] margin) {
        final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) animateFor.getLayoutParams();
        final RelativeLayout.LayoutParams copy = new RelativeLayout.LayoutParams(w, h);

        copy.leftMargin = margin[0];
        copy.rightMargin = margin[1];
        copy.topMargin = margin[2];
        copy.bottomMargin = margin[3];

        final int[] p = new int[2];
        animateFrom.getLocationOnScreen(p);

        lp.topMargin = p[1];
        lp.leftMargin = p[0];

        lp.width = animateFrom.getWidth();
        lp.height = animateFrom.getHeight();

        animateFor.setLayoutParams(lp);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TransitionSet set = new TransitionSet()
                        .addTransition(new ChangeBounds());
                set.setDuration(300);
                TransitionManager.beginDelayedTransition(container, set);
                animateFor.setLayoutParams(copy);
            }
        }, 50);
    }

    /**
     * Width and height come from animateFrom's layout params, not its measured size, so a value
     * such as MATCH_PARENT is copied as is.
     */
    public static void animateOut(final ViewGroup container, final View animateFor, final View animateFrom) {
        final ViewGroup.LayoutParams lp = animateFor.getLayoutParams();
        final ViewGroup.LayoutParams target = animateFrom.getLayoutParams();

        ViewGroup.LayoutParams restore = null;

        try {
            // A copy constructor taking the params' own class records the original, and the
            // margins are copied explicitly. If reflection fails, restore stays null and the
            // original params are not put back at the end.
            Constructor<?> constructor = lp.getClass().getConstructor(lp.getClass());
            restore = (ViewGroup.LayoutParams) constructor.newInstance(lp);

            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) restore).leftMargin = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
                ((ViewGroup.MarginLayoutParams) restore).rightMargin = ((ViewGroup.MarginLayoutParams) lp).rightMargin;
                ((ViewGroup.MarginLayoutParams) restore).topMargin = ((ViewGroup.MarginLayoutParams) lp).topMargin;
                ((ViewGroup.MarginLayoutParams) restore).bottomMargin = ((ViewGroup.MarginLayoutParams) lp).bottomMargin;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        final int[] p = new int[2];
        animateFrom.getLocationOnScreen(p);

        // lp is changed in place, and setLayoutParams inside the transition applies it so the
        // shrink is animated.
        lp.width = target.width;
        lp.height = target.height;

        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = p[0];
            ((ViewGroup.MarginLayoutParams) lp).topMargin = p[1];
        }

        final Handler handler = new Handler();
        final ViewGroup.LayoutParams finalRestore = restore;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                TransitionSet set = new TransitionSet()
                        .addTransition(new ChangeBounds());
                set.setDuration(300);
                TransitionManager.beginDelayedTransition(container, set);
                // The inner 300 ms delay matches the transition duration, so hiding and restoring
                // happen once the shrink has finished.
                animateFor.setLayoutParams(lp);
                // once the transition has run, hide the container and put the original params back
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.setVisibility(View.GONE);

                        if (finalRestore != null)
                            animateFor.setLayoutParams(finalRestore);
                    }
                }, 300);
            }
        }, 50);
    }
}
