/*
 * Draws ArisKeyBoardView into a bitmap once for each of its five keyboard styles and checks the
 * result pixel by pixel. It uses the platform's qwerty layout and NATIVE graphics mode, so the
 * pixels are really rendered. It reads alpha at fixed points on the q and space keys, and it
 * counts theme-blue pixels in a key to find its label or icon.
 */
package com.talsavia.piping.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.inputmethodservice.Keyboard;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArisKeyBoardViewTest {

    /**
     * Shared by alpha() and blue(), and replaced with a new bitmap for each style.
     */
    private Bitmap bitmap;

    @Test
    public void eachKeyboardStyleDrawsTheKeys() {
        Context context = RuntimeEnvironment.getApplication();
        // the platform's qwerty keys; "m" is made the space key
        Keyboard keyboard = new Keyboard(context,
                context.getResources().getIdentifier("password_kbd_qwerty", "xml", "android"));
        List<Keyboard.Key> keys = keyboard.getKeys();
        // Index 26 becomes the space key, and index 27 is checked to be the delete key.
        Keyboard.Key q = keys.get(0), space = keys.get(26), delete = keys.get(27);
        space.codes = new int[]{32};
        assertEquals(Keyboard.KEYCODE_DELETE, delete.codes[0]);

        ArisKeyBoardView view = new ArisKeyBoardView(context, null);
        view.setKeyboard(keyboard);
        view.setButtonColor(Color.RED);
        view.setThemeColor(Color.BLUE);
        // The vertical middle of the q key's row.
        int mid = q.y + q.height / 2;
        // none (outlines), underline, outline (space key only), solid, solid with outline
        for (int style = 0; style < 5; style++) {
            view.setKeyboardStyle(style);
            bitmap = Bitmap.createBitmap(keyboard.getMinWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888);
            view.onDraw(new Canvas(bitmap));
            String at = "style " + style;
            // Expected alpha 6 px inside q's left edge, by style: 0, 0, 0, 0xFF, 0x44; solid
            // (style 3) fills opaque and solid with outline fills at 0x44.
            assertEquals(at, new int[]{0, 0, 0, 0xFF, 0x44}[style], alpha(q.x + 6, mid));
            // Only the outline styles, 0 and 4, draw on q's left edge.
            assertEquals(at, style == 0 || style == 4, alpha(q.x, mid) > 0);
            // An opaque pixel 2 px above the key's bottom is the underline, which only style 1
            // draws.
            assertEquals(at, style == 1, alpha(q.x + 6, q.y + q.height - 2) == 0xFF);
            // The space key's left edge is drawn in styles 0, 2 and 4; style 2 outlines only this
            // key.
            assertEquals(at, style == 2 || style == 4 || style == 0, alpha(space.x, space.y + 28) > 0);
            // the label "Q" and the backspace icon in the theme colour
            assertTrue(at, blue(q) > 0);
            assertTrue(at, blue(delete) > 0);
            // The space key has no label or icon, so it has no theme-blue pixels.
            assertEquals(at, 0, blue(space));
        }
    }

    private int alpha(int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y));
    }

    private int blue(Keyboard.Key k) {
        // Counts pixels with blue above 128 and red below 128: pure blue (0,0,255) counts and the
        // red button colour (255,0,0) does not.
        int count = 0;
        for (int x = k.x; x < k.x + k.width; x++)
            for (int y = k.y; y < k.y + k.height; y++) {
                int p = bitmap.getPixel(x, y);
                if (Color.blue(p) > 128 && Color.red(p) < 128) count++;
            }
        return count;
    }
}
