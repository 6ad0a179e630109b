/*
 * Blurs an 80×60 bitmap, white on the left and black on the right, through BlurLoader with radius
 * 50 into an ImageView. In NATIVE graphics mode the pixels are real, so the test can check that
 * the size is kept and that the edge turns into a grey ramp. It runs the async load, then the same
 * blur done at once, and finally radius 0, which leaves the image unchanged.
 */
package effect.image.blur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlurLoaderTest {

    @Test
    public void bitmapComesBackBlurredAtItsSize() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // left half white, right half black
        Bitmap bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLACK);
        // Columns 0 to 39 are white and 40 to 79 stay black.
        for (int x = 0; x < 40; x++) for (int y = 0; y < 60; y++) bitmap.setPixel(x, y, Color.WHITE);

        ImageView view = new ImageView(context);
        BlurLoader.with(context).radius(50).async().load(bitmap).into(view);
        // The async result is posted to the main thread, so the test polls up to 100 times at 50
        // ms (5 s), idling the looper each time.
        for (int i = 0; i < 100 && view.getDrawable() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
        Bitmap blurred = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(80, blurred.getWidth());
        assertEquals(60, blurred.getHeight());
        // the edge turns into a grey ramp from white to black; the source stays as it was
        int left = Color.red(blurred.getPixel(8, 30)), edge = Color.red(blurred.getPixel(40, 30));
        // Reading the red channel at x = 8, 40 and 72 on row 30, values must fall from left to
        // right, with the edge at mid-grey between 64 and 192; left below 255 shows the radius
        // reaches that far.
        assertTrue(left < 255 && left > edge && edge > 64 && edge < 192
                && edge > Color.red(blurred.getPixel(72, 30)));
        // Pixel 39 of the source, the last white column, is still white, so the blur wrote to a
        // different bitmap.
        assertEquals(Color.WHITE, bitmap.getPixel(39, 30));

        // without async() the same blur is set at once
        ImageView now = new ImageView(context);
        BlurLoader.with(context).radius(50).load(bitmap).into(now);
        // sameAs compares every pixel, so the blur done at once must match the async result
        // exactly.
        assertTrue(blurred.sameAs(((BitmapDrawable) now.getDrawable()).getBitmap()));

        // radius 0 blurs nothing: the image comes back as it was, at its size
        BlurLoader.with(context).radius(0).load(bitmap).into(now);
        Bitmap same = ((BitmapDrawable) now.getDrawable()).getBitmap();
        assertEquals(80, same.getWidth());
        assertEquals(Color.WHITE, same.getPixel(8, 30));
    }
}
