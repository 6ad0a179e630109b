// Stand-in for the name com.chad.library.adapter.base.ItemTouchHelper that the project imports: the
// support library's android.support.v7.widget.helper.ItemTouchHelper under that name.
package com.chad.library.adapter.base;

public class ItemTouchHelper extends android.support.v7.widget.helper.ItemTouchHelper {

    public ItemTouchHelper(Callback callback) {
        super(callback);
    }
}
