/*
 * A fluent entry point for blurring a bitmap into an ImageView. with() makes a Builder that
 * collects a radius and an async flag into one BlurOptions, load() passes them to a Request, and
 * into() fills in the bitmap's size and runs the blur. A synchronous request blurs on the calling
 * thread through BlurUtil and sets the image. An async request hands the work to BlurTask and
 * applies the drawable when it reports back, or passes it to the callback if one is set.
 */
package effect.image.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import effect.image.blur.util.BlurOptions;
import effect.image.blur.util.BlurTask;
import effect.image.blur.util.BlurUtil;

public class BlurLoader {
    private static final String TAG = BlurLoader.class.getSimpleName();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private boolean async;
        /**
         * Never assigned in Builder, so requests built here carry a null callback, and async
         * results go straight to the ImageView.
         */
        private Callbacks.Callback callback;
        /**
         * Not read anywhere here; the radius in effect comes from BlurOptions unless radius() is
         * called.
         */
        private int defaultRadius = 300;
        private Context context;
        /**
         * The same options object goes to every Request from this builder, so later radius() calls
         * and the size writes in into() affect all of them.
         */
        private BlurOptions options;
        private View view;

        public Builder(Context context) {
            this.context = context;
            // Created and tagged here but not handed to any request.
            this.view = new View(context);
            this.view.setTag(BlurLoader.TAG);
            this.options = new BlurOptions();
        }

        public Request load(Bitmap bitmap) {
            return new Request(this.context, bitmap, this.options, this.async, this.callback);
        }

        public Builder async() {
            this.async = true;
            return this;
        }

        public Builder radius(int radius) {
            this.options.radius = radius;
            return this;
        }
    }

    public static class Request {
        private boolean async;
        private Bitmap bitmap;
        private Callbacks.Callback callback;
        private Context context;
        private BlurOptions options;

        public Request(Context context, Bitmap bitmap, BlurOptions options, boolean async, Callbacks.Callback callback) {
            this.context = context;
            this.bitmap = bitmap;
            this.options = options;
            this.async = async;
            this.callback = callback;
        }

        public void into(final ImageView target) {
            // The bitmap's own size is written into the shared options; BlurUtil scales back to
            // these dimensions after downsampling.
            this.options.width = this.bitmap.getWidth();
            this.options.height = this.bitmap.getHeight();
            if (this.async) {
                new BlurTask(target.getContext(), this.bitmap, this.options, new BlurTask.Callback() {
                    @Override
                    public void onBlurred(BitmapDrawable drawable) {
                        if (Request.this.callback == null) {
                            target.setImageDrawable(drawable);
                        } else {
                            Request.this.callback.onDrawable(drawable);
                        }
                    }
                }).start();
            } else {
                // Runs on the calling thread. BlurUtil returns null when a sampled side rounds to
                // zero, and that null is wrapped as is.
                target.setImageDrawable(new BitmapDrawable(this.context.getResources(), BlurUtil.blur(target.getContext(), this.bitmap, this.options)));
            }
        }
    }

    public static class Callbacks {
        public interface Callback {
            void onDrawable(BitmapDrawable bitmapDrawable);
        }
    }
}
