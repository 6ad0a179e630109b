// Stand-in for QuadFlask ColorPicker's ColorPickerClickListener (not served here), under the short
// name the code calls: a(dialog, selectedColor, allColors) runs when OK is pressed.
package com.flask.colorpicker.a;

import android.content.DialogInterface;

public interface a_2 {
    void a(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
