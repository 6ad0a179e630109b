/*
 * The constructor only stores its inputs. start runs the blur on AsyncTask's shared thread pool,
 * wraps the result with the context's resources, and posts it to the callback through a
 * main-looper handler. Each start call blurs again.
 */
package effect.image.blur.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

/**
 * Blurs a bitmap through {@link BlurUtil#blur} off the main thread and hands the result to the
 * callback on the main thread.
 */
public class BlurTask {

    public interface Callback {
        void onBlurred(BitmapDrawable drawable);
    }

    private final Context context;
    private final Bitmap bitmap;
    private final BlurOptions options;
    private final Callback callback;
    /**
     * Bound to the main looper, so the callback runs on the main thread whatever thread built the
     * task.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public BlurTask(Context context, Bitmap bitmap, BlurOptions options, Callback callback) {
        this.context = context;
        this.bitmap = bitmap;
        this.options = options;
        this.callback = callback;
    }

    public void start() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(),
                        BlurUtil.blur(context, bitmap, options));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback is required; it is called without a null check.
                        callback.onBlurred(drawable);
                    }
                });
            }
        });
    }
}
