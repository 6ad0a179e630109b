/*
 * Adapts Glide's bitmap Transformation to a simpler abstract hook. Subclasses receive the
 * application context, the shared bitmap pool, the source bitmap and concrete target sizes. The
 * wrapper resolves the original-size marker to the source's own dimensions, and it keeps the
 * incoming resource when the hook returns the same bitmap.
 */
package com.ss.common.transform;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.util.Util;

public abstract class BitmapTransform implements Transformation<Bitmap> {

    /**
     * Used only to look up Glide's pool and to obtain the application context that is passed to
     * the hook.
     */
    private Context context;

    public BitmapTransform(Context context) {
        this.context = context;
    }

    protected abstract Bitmap transform(Context context, BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        if (!Util.isValidDimensions(outWidth, outHeight)) {
            throw new IllegalArgumentException("Cannot apply transformation on width: " + outWidth + " or height: " + outHeight
                    + " less than or equal to zero and not Target.SIZE_ORIGINAL");
        }
        BitmapPool pool = Glide.get(context).getBitmapPool();
        Bitmap toTransform = resource.get();
        // Integer.MIN_VALUE asks for the original size and is replaced by the source's dimension.
        // For example, with a 640x480 source, outWidth MIN_VALUE and outHeight 200, the hook gets
        // 640 x 200.
        final int width = outWidth == Integer.MIN_VALUE ? toTransform.getWidth() : outWidth;
        final int height = outHeight == Integer.MIN_VALUE ? toTransform.getHeight() : outHeight;
        Bitmap transformed = transform(context.getApplicationContext(), pool, toTransform, width, height);

        final Resource<Bitmap> result;
        // If the hook returns its input, the original resource is kept; any new bitmap is wrapped
        // with the pool so that Glide can recycle it.
        if (toTransform.equals(transformed)) {
            result = resource;
        } else {
            result = BitmapResource.obtain(transformed, pool);
        }

        return result;
    }

    @Override
    public String getId() {
        return "";
    }
}
