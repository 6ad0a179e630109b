/*
 * One shared instance forwards every call to the global ImageLoader. Each address first goes
 * through uri and is then shown or loaded with the shared cached options, which per-call builders
 * copy and extend for a placeholder or a circular crop. listener bridges the library's callbacks
 * to OnImageLoadCallback.
 */
package com.ss.common;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Loads images through Universal Image Loader (initialised by the application): http(s), file and
 * drawable://<id> URLs; a plain absolute path is read as a file URL.
 */
public class WrapImageLoader {

    private static WrapImageLoader instance;

    /**
     * Never changed after construction; the variants below start from cloneFrom, so they keep
     * memory and disk caching.
     */
    private final DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Created lazily on the first call; synchronized so that concurrent first calls still share
     * one instance.
     */
    public static synchronized WrapImageLoader getInstance() {
        if (instance == null) {
            instance = new WrapImageLoader();
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(uri(url), imageView, options);
    }

    public void displayImage(String url, int placeholder, ImageView imageView, OnImageLoadCallback callback) {
        // The same placeholder shows while loading and after a failure.
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cloneFrom(options)
                .showImageOnLoading(placeholder)
                .showImageOnFail(placeholder)
                .build();
        ImageLoader.getInstance().displayImage(uri(url), imageView, imageOptions, listener(callback));
    }

    public void displayOvalImage(String url, ImageView imageView) {
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                .cloneFrom(options)
                .displayer(new CircleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(uri(url), imageView, imageOptions);
    }

    public void loadImage(String url, OnImageLoadCallback callback) {
        // No view is involved: the bitmap reaches the caller only through the callback, so with a
        // null callback the result is dropped.
        ImageLoader.getInstance().loadImage(uri(url), options, listener(callback));
    }

    private static String uri(String url) {
        if (url != null && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    private static SimpleImageLoadingListener listener(final OnImageLoadCallback callback) {
        return new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A null callback is allowed; the events are then ignored.
                if (callback != null) callback.onImageLoaded(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (callback != null) callback.onFailed();
            }
        };
    }

    public interface OnImageLoadCallback {
        void onImageLoaded(Bitmap bitmap);

        void onFailed();
    }
}
