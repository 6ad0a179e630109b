/*
 * Blurs a bitmap in three steps: it draws a downscaled copy (by options.sampling) through a colour
 * filter, blurs that small copy, then scales the result back to options.width x options.height.
 * The blur uses RenderScript's intrinsic blur from API 18 onward, and a Java stack blur on older
 * releases or when RenderScript throws. Both blur routines overwrite the bitmap they receive,
 * which blur() created itself.
 */
package effect.image.blur.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static Bitmap renderScriptBlur(Context context, Bitmap src, int radius) {
        ScriptIntrinsicBlur script = null;
        Allocation alloc_in = null;
        Allocation alloc_out = null;
        RenderScript rs = null;
        try {
            // The context is created per call and destroyed in the finally block together with the
            // allocations and the script, even when a step throws.
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            alloc_in = Allocation.createFromBitmap(rs, src, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output allocation takes the input's type, so copyTo writes back into src with
            // matching size and format.
            alloc_out = Allocation.createTyped(rs, alloc_in.getType());
            script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setInput(alloc_in);
            script.setRadius(radius);
            script.forEach(alloc_out);
            alloc_out.copyTo(src);
        } finally {
            if (rs != null) {
                rs.destroy();
            }
            if (alloc_in != null) {
                alloc_in.destroy();
            }
            if (alloc_out != null) {
                alloc_out.destroy();
            }
            if (script != null) {
                script.destroy();
            }
        }
        return src;
    }

    /**
     * For example, width 1080, height 1920 and sampling 4 blur a 270x480 copy, which is then
     * scaled back to 1080x1920.
     */
    public static Bitmap blur(Context context, Bitmap originalBitmap, BlurOptions options) {
        Bitmap bitmap;
        // Integer division: with sampling 4, a width of 3 gives 0 and the method returns null. A
        // sampling of 0 throws ArithmeticException.
        int scaledWidth = options.width / options.sampling;
        int scaledHeight = options.height / options.sampling;
        if (SizeChecks.hasZero(scaledWidth, scaledHeight)) {
            bitmap = null;
        } else {
            Bitmap outputBitmap = Bitmap.createBitmap(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(outputBitmap);
            float scaleX = 1.0f / options.sampling;
            float scaleY = 1.0f / options.sampling;
            // Scaling the canvas by 1/sampling makes the full-size original, drawn at the origin,
            // fill exactly the smaller output bitmap.
            canvas.scale(scaleX, scaleY);
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            // SRC_ATOP tints only where the source has pixels, so transparent areas stay
            // transparent.
            paint.setColorFilter(new PorterDuffColorFilter(options.color, PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(originalBitmap, 0.0f, 0.0f, paint);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                outputBitmap = fastBlur(outputBitmap, options.radius, true);
            } else {
                try {
                    outputBitmap = renderScriptBlur(context, outputBitmap, options.radius);
                } catch (RSRuntimeException e) {
                    outputBitmap = fastBlur(outputBitmap, options.radius, true);
                }
            }
            bitmap = outputBitmap;
            // With sampling 1 the blurred bitmap is already full size and is returned directly.
            // Otherwise the scaled copy is returned and the small intermediate is recycled, since
            // only the copy leaves the method.
            if (options.sampling != 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, options.width, options.height, true);
                outputBitmap.recycle();
            }
        }
        return bitmap;
    }

    // Stack blur on the pixel array: a horizontal pass into r/g/b, then a vertical pass back into pix.
    private static Bitmap fastBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        // The only caller passes true, so the given bitmap is overwritten; false would work on a
        // mutable copy instead.
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }
        // A radius below 1 leaves the bitmap as it is.
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[(w * h)];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // The window spans 2*radius+1 pixels; radius 2 gives div 5.
        int div = (radius + radius) + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] vmin = new int[Math.max(w, h)];
        // divsum squared equals the total of the triangle weights: radius 2 gives weights
        // 1,2,3,2,1, which sum to 9 = 3*3.
        int divsum = (div + 1) >> 1;
        int divsum2 = divsum * divsum;
        // A lookup table that divides any weighted channel sum by divsum2, replacing a division
        // per pixel. The largest sum is 255*divsum2, so for radius 2 the 2304 entries cover sums
        // up to 2295.
        int[] dv = new int[(256 * divsum2)];
        for (int i = 0; i < 256 * divsum2; i++) {
            dv[i] = i / divsum2;
        }
        // A ring buffer holding one RGB triple for each of the div pixels in the window, addressed
        // through stackpointer.
        int[][] stack = new int[div][3];
        int rbs = radius + 1;
        int yw = 0;
        int yi = 0;
        // Horizontal pass: for each row the window is primed with clamped indices, so positions
        // left of the edge repeat the first pixel. The window then slides right one pixel at a
        // time.
        for (int y = 0; y < h; y++) {
            int gsum = 0;
            int rsum = 0;
            int bsum = 0;
            int routsum = 0;
            int goutsum = 0;
            int boutsum = 0;
            int rinsum = 0;
            int ginsum = 0;
            int binsum = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = pix[(Math.min(wm, Math.max(i, 0)) + yi)];
                int[] sir = stack[i + radius];
                sir[0] = (16711680 & p) >> 16;
                sir[1] = (65280 & p) >> 8;
                sir[2] = p & 255;
                // The weight rbs-|i| peaks at the centre; radius 2 gives 1,2,3,2,1.
                int rbs2 = rbs - Math.abs(i);
                rsum += sir[0] * rbs2;
                gsum += sir[1] * rbs2;
                bsum += sir[2] * rbs2;
                // The in-sums hold the left half and the centre, whose weights drop on the next
                // step. The out-sums hold the right half, whose weights rise.
                if (i > 0) {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                } else {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                }
            }
            int stackpointer = radius;
            // r, g and b receive the horizontally blurred channels at index yi, laid out row by
            // row like pix.
            for (int x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // One step lowers the weight of each in-half pixel by one and raises each out-half
                // pixel and the entering pixel by one. The sum is therefore updated by subtracting
                // the in-sum and adding the out-sum, with no re-weighting of the whole window.
                int rsum2 = rsum - rinsum;
                int gsum2 = gsum - ginsum;
                int bsum2 = bsum - binsum;
                // The slot of the pixel leaving the window is reused for the pixel entering it.
                int[] sir2 = stack[((stackpointer - radius) + div) % div];
                int rinsum2 = rinsum - sir2[0];
                int ginsum2 = ginsum - sir2[1];
                int binsum2 = binsum - sir2[2];
                if (y == 0) {
                    // Filled on the first row only, because the entering column depends on x
                    // alone. It is clamped to the last column so the right edge repeats.
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                int p2 = pix[vmin[x] + yw];
                sir2[0] = (16711680 & p2) >> 16;
                sir2[1] = (65280 & p2) >> 8;
                sir2[2] = p2 & 255;
                int routsum2 = routsum + sir2[0];
                int goutsum2 = goutsum + sir2[1];
                int boutsum2 = boutsum + sir2[2];
                rsum = rsum2 + routsum2;
                gsum = gsum2 + goutsum2;
                bsum = bsum2 + boutsum2;
                // The new centre moves from the out half into the in half.
                stackpointer = (stackpointer + 1) % div;
                int[] sir3 = stack[stackpointer % div];
                rinsum = rinsum2 + sir3[0];
                ginsum = ginsum2 + sir3[1];
                binsum = binsum2 + sir3[2];
                routsum = routsum2 - sir3[0];
                goutsum = goutsum2 - sir3[1];
                boutsum = boutsum2 - sir3[2];
                yi++;
            }
            yw += w;
        }
        // Vertical pass: reads the horizontal results in r, g and b column by column and writes
        // the final values back into pix.
        for (int x = 0; x < w; x++) {
            int gsum3 = 0;
            int rsum3 = 0;
            int bsum3 = 0;
            int routsum3 = 0;
            int goutsum3 = 0;
            int boutsum3 = 0;
            int rinsum3 = 0;
            int ginsum3 = 0;
            int binsum3 = 0;
            // yp is a row offset counted in pixels; max(0, yp) repeats row 0 for positions above
            // the top edge.
            int yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                int yi2 = Math.max(0, yp) + x;
                int[] sir4 = stack[i + radius];
                sir4[0] = r[yi2];
                sir4[1] = g[yi2];
                sir4[2] = b[yi2];
                int rbs3 = rbs - Math.abs(i);
                rsum3 += r[yi2] * rbs3;
                gsum3 += g[yi2] * rbs3;
                bsum3 += b[yi2] * rbs3;
                if (i > 0) {
                    routsum3 += sir4[0];
                    goutsum3 += sir4[1];
                    boutsum3 += sir4[2];
                } else {
                    rinsum3 += sir4[0];
                    ginsum3 += sir4[1];
                    binsum3 += sir4[2];
                }
                // For short images yp stops advancing at the last row, so window positions below
                // the bottom edge repeat that row.
                if (i < hm) {
                    yp += w;
                }
            }
            int yi3 = x;
            int stackpointer = radius;
            int y = 0;
            while (y < h) {
                // Combines the three averaged channels with the part of the original pixel kept by
                // the mask.
                pix[yi3] = ((-16777216 & pix[yi3]) | (dv[rsum3] << 16)) | (dv[gsum3] << 8) | dv[bsum3];
                int rsum4 = rsum3 - rinsum3;
                int gsum4 = gsum3 - ginsum3;
                int bsum4 = bsum3 - binsum3;
                int[] sir5 = stack[((stackpointer - radius) + div) % div];
                int rinsum4 = rinsum3 - sir5[0];
                int ginsum4 = ginsum3 - sir5[1];
                int binsum4 = binsum3 - sir5[2];
                if (x == 0) {
                    // Stored as a row offset (multiplied by w), unlike the horizontal pass, which
                    // stores a column index.
                    vmin[y] = Math.min(y + rbs, hm) * w;
                }
                int p3 = x + vmin[y];
                sir5[0] = r[p3];
                sir5[1] = g[p3];
                sir5[2] = b[p3];
                int routsum4 = routsum3 + sir5[0];
                int goutsum4 = goutsum3 + sir5[1];
                int boutsum4 = boutsum3 + sir5[2];
                rsum3 = rsum4 + routsum4;
                gsum3 = gsum4 + goutsum4;
                bsum3 = bsum4 + boutsum4;
                stackpointer = (stackpointer + 1) % div;
                // stackpointer has already been reduced modulo div here, so it indexes the buffer
                // directly.
                int[] sir6 = stack[stackpointer];
                rinsum3 = rinsum4 + sir6[0];
                ginsum3 = ginsum4 + sir6[1];
                binsum3 = binsum4 + sir6[2];
                routsum3 = routsum4 - sir6[0];
                goutsum3 = goutsum4 - sir6[1];
                boutsum3 = boutsum4 - sir6[2];
                yi3 += w;
                y++;
            }
        }
        // The blurred result reaches the bitmap only here; until now pix was the sole working
        // copy.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
