package com.ss.berris;

import android.view.View;

/**
 * Implemented by the host activity: a theme asks it to show a view in a dialog.
 */
public interface IDialog {
    void displayDialog(View view);
}
