/*
 * Button-style IO helper that only passes its grid view and adapter to the superclass, adding no
 * behavior of its own.
 */
package com.ss.berris.metro.berry;

import android.widget.GridView;

import com.ss.berris.impl.button.AbsSearchAdapter;
import com.ss.berris.impl.button.ButtonStyleIOHelper;

public class MetroIOHelper extends ButtonStyleIOHelper {

    public MetroIOHelper(GridView gridView, AbsSearchAdapter adapter) {
        super(gridView, adapter);
    }
}
