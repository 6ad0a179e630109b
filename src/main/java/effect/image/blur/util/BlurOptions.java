package effect.image.blur.util;

import android.graphics.Color;

/**
 * Parameters of one blur, read by {@link BlurUtil#blur}.
 */
public class BlurOptions {
    /**
     * Output size in pixels.
     */
    public int width;
    public int height;
    /**
     * Width and height are divided by this before blurring; 1 blurs at full size.
     */
    public int sampling = 1;
    /**
     * Blur radius in pixels of the sampled bitmap; 25 is the largest the RenderScript blur takes.
     */
    public int radius = 25;
    /**
     * Tint drawn over the opaque parts; transparent leaves the colours as they are.
     */
    public int color = Color.TRANSPARENT;
}
