/*
 * Returns the extra pixels that the complete draw style adds below the vertical centre of a key's
 * label baseline.
 */
package com.talsavia.piping.keyboard;

import android.inputmethodservice.Keyboard;

public class KeyLabelHelper {

    public static int labelOffset(int[] codes) {
        int offset = 0;
        switch (codes[0]) {
            case 123123:
            case Keyboard.KEYCODE_DONE:
            case 63:
                offset = 8;
                break;
            default:
                // Keys with a second code get no offset, because their secondary character is
                // drawn below.
                if (codes.length == 1) {
                    offset = 16;
                }
                break;
        }
        return offset;
    }
}
