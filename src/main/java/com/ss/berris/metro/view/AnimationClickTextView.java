/*
 * Turns touches on a text view into clicks and long clicks, with press and release hooks for
 * subclass animations. A press calls touchDown and starts a background thread that polls every 40
 * ms; after 400 ms held it posts touchUp and performLongClick to the handler, while a release that
 * comes first stops the polling and the thread then posts performClick. A cancelled gesture ends
 * the thread with no click. The volatile flags and the press timestamp are the state shared
 * between the touch listener and the polling thread.
 */
package com.ss.berris.metro.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ss.aris.open.util.Logger;

public abstract class AnimationClickTextView extends AppCompatTextView {

    protected final String TAG = "AnimationClickTextView";
    private float x;
    private float y;

    public AnimationClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(mTouchListener);
    }

    private OnTouchListener mTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            Logger.d(TAG, "action: " + event.getAction());

            // Coordinates are updated on every event, moves included, so touchUp and the
            // long-click path use the last position seen.
            x = event.getX();
            y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    reset();
                    touchDown(x, y);
                    startCounting();
                    break;
                }

                // After a long click touchUp has already run, so the release does nothing;
                // otherwise stopping the count makes the thread leave its loop and post a click.
                case MotionEvent.ACTION_UP: {
                    if (!mLongTouched) {
                        touchUp(x, y);
                        stopCounting();
                    }
                    break;
                }

                // Setting mCancel makes the polling thread return on its next pass without posting
                // anything.
                case MotionEvent.ACTION_CANCEL: {
                    if (!mLongTouched) {
                        touchUp(x, y);
                        cancel();
                    }
                    break;
                }
            }

            // Every event is consumed, so clicks reach listeners only through the performClick and
            // performLongClick calls posted by the thread.
            return true;
        }
    };

    private volatile boolean mLongTouched = false;
    private volatile boolean mStartCounting = false;
    private volatile boolean mCancel = false;
    private volatile long mTouchDownTime;

    /**
     * Long-press threshold in milliseconds; the thread sleeps a tenth of it, 40 ms, between
     * checks.
     */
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
                                // Set before touchUp so the later ACTION_UP skips its own touchUp
                                // and stopCounting.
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
     * Created with the constructing thread's looper, so posted clicks and touchUp run on that
     * thread rather than on the polling thread.
     */
    private Handler mHandler = new Handler();

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Disabling detaches the touch listener, so neither the press hooks nor click detection
        // run.
        if (enabled) {
            setOnTouchListener(mTouchListener);
        } else {
            setOnTouchListener(null);
        }
    }

    protected abstract void touchDown(float x, float y);

    protected abstract void touchUp(float x, float y);
}
