/*
 * Gives a RelativeLayout the press handling of AnimationClickTextView through its own copy of the
 * touch listener, polling thread and flags, plus a built-in tilt. On press the layout tilts 21
 * degrees toward the touched half, and on release, cancel or long press it turns back flat, using
 * the 80 ms duration from MetroTextView. A press held 400 ms becomes a long click, a release
 * before that a click, and a cancelled gesture neither. Logs use the same tag string as
 * AnimationClickTextView.
 */
package com.ss.berris.metro.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.aris.open.util.Logger;

public class MetroRelativeLayout extends RelativeLayout {

    private static final int ROTATE = 21;
    private int rotate = ROTATE;

    private final String TAG = "AnimationClickTextView";
    private float x;
    private float y;

    public MetroRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(mTouchListener);
    }

    private OnTouchListener mTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            Logger.d(TAG, "action: " + event.getAction());

            x = event.getX();
            y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    reset();
                    touchDown(x, y);
                    startCounting();
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    if (!mLongTouched) {
                        touchUp(x, y);
                        stopCounting();
                    }
                    break;
                }

                // Unlike the text view, cancel runs touchUp and sets the cancel flag
                // unconditionally, even after a long click has already turned the tilt back.
                case MotionEvent.ACTION_CANCEL: {
                    Logger.d(TAG, "action cancel");
                    touchUp(x, y);
                    cancel();
                    break;
                }
            }

            // Every event is consumed, so clicks come only from the posts made by the polling
            // thread.
            return true;
        }
    };

    private volatile boolean mLongTouched = false;
    private volatile boolean mStartCounting = false;
    private volatile boolean mCancel = false;
    private volatile long mTouchDownTime;

    private int LONG_TOUCH = 400;

    private void cancel() {
        Logger.d(TAG, "canceling");
        mCancel = true;
    }

    private void reset() {
        Logger.d(TAG, "reset");
        mLongTouched = false;
        mCancel = false;
    }

    /**
     * Polls on a new thread every LONG_TOUCH / 10 = 40 ms and ends in one of three ways: cancelled
     * with no callback, a long click after 400 ms, or a click once counting is stopped first.
     */
    private void startCounting() {
        mTouchDownTime = System.currentTimeMillis();
        mStartCounting = true;
        final long downTime = mTouchDownTime;

        new Thread() {
            @Override
            public void run() {
                // A later press starts its own thread; this one then ends as a click.
                while (mStartCounting && downTime == mTouchDownTime) {
                    Logger.d(TAG, "counting");
                    if (mCancel) {
                        Logger.d(TAG, "canceled");
                        stopCounting();
                        reset();
                        return;
                    }
                    // Elapsed time is measured from mTouchDownTime, which the loop guard keeps
                    // equal to this thread's own downTime.
                    if (System.currentTimeMillis() - mTouchDownTime < LONG_TOUCH) {
                        try {
                            sleep(LONG_TOUCH/10);
                        } catch (InterruptedException e) {
                        }
                    } else {
                        Logger.d(TAG, "long click");
                        stopCounting();
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Marking the long touch first makes the following ACTION_UP skip
                                // touchUp and stopCounting.
                                mLongTouched = true;
                                touchUp(x, y);
                                performLongClick();
                            }
                        });
                        return;
                    }
                }

                Logger.d(TAG, "click");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        performClick();
                    }
                });

            }
        }.start();
    }

    private void stopCounting() {
        Logger.d(TAG, "stop counting");
        mStartCounting = false;
    }

    /**
     * Bound to the constructing thread's looper, so the posted callbacks leave the polling thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            setOnTouchListener(mTouchListener);
        } else {
            setOnTouchListener(null);
        }
    }

    /**
     * A touch at x = 80 on a 200-pixel-wide layout is in the left half (80 ≤ 100), so rotate
     * becomes -21; at x = 150 it becomes 21. The chosen sign is kept for touchUp.
     */
    protected void touchDown(float x, float y){
        if (x <= getWidth() / 2) {
            rotate = -ROTATE;
        } else {
            rotate = ROTATE;
        }
        Rotate3dAnimation animation = new Rotate3dAnimation(0, rotate, getWidth() / 2, getHeight() / 2, getWidth() / 4, true);
        animation.setDuration(MetroTextView.DURATION);
        // Fill-after keeps the tilt after the 80 ms animation ends, until touchUp starts the
        // return.
        animation.setFillAfter(true);
        startAnimation(animation);
    }

    protected void touchUp(float x, float y) {
        // Starts from the angle touchDown stored and returns to 0, passing 0 where the press
        // passed a quarter of the width.
        Rotate3dAnimation animation = new Rotate3dAnimation(rotate, 0, getWidth() / 2, getHeight() / 2, 0, true);
        animation.setDuration(MetroTextView.DURATION);
        animation.setFillAfter(true);
        startAnimation(animation);
    }
}
