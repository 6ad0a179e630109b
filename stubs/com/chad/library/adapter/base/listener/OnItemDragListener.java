// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served here): OnItemDragListener, told by
// BaseItemDraggableAdapter when a drag starts, moves an item, is drawn at an offset, and ends.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;

public interface OnItemDragListener {

    void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos);

    void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to);

    void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos);

    /**
     * Called on each frame of the drag with the offset of the dragged view; isActive is false once
     * the finger is up and the view is settling.
     */
    void onItemDragging(RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isActive);
}
