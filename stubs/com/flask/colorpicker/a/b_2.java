// Stand-in for QuadFlask ColorPicker's ColorPickerDialogBuilder (not served here), under the short
// names the code calls: a(context) = with, a(color) = initialColor, a(textRes, listener) =
// setPositiveButton, d() = build. The dialog: a preview swatch and red/green/blue sliders that start
// at the initial colour (its alpha is kept); OK hands the chosen colour to the listener.
package com.flask.colorpicker.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class b_2 {

    private final Context context;
    private int color;
    private int okText;
    private a_2 listener;

    private b_2(Context context) {
        this.context = context;
    }

    /** with */
    public static b_2 a(Context context) {
        return new b_2(context);
    }

    /** initialColor */
    public b_2 a(int initialColor) {
        color = initialColor;
        return this;
    }

    /** setPositiveButton */
    public b_2 a(int textRes, a_2 listener) {
        okText = textRes;
        this.listener = listener;
        return this;
    }

    /** build */
    public AlertDialog d() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        final View swatch = new View(context);
        swatch.setBackgroundColor(color);
        layout.addView(swatch, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        final int[] shifts = {16, 8, 0};
        for (final int shift : shifts) {
            SeekBar bar = new SeekBar(context);
            bar.setMax(255);
            bar.setProgress((color >> shift) & 0xff);
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    color = (color & ~(0xff << shift)) | (progress << shift);
                    swatch.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bar);
        }
        return new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.a(dialog, color, new Integer[]{color});
                    }
                })
                .create();
    }
}
