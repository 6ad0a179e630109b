/*
 * Makes a desk menu's items drag-reorderable and saves the new order. The size, label and
 * lifecycle hooks do nothing, and onBack returns false. loadMenu runs the parent load first so the
 * adapter exists, then attaches a fresh ItemTouchHelper. When a drag ends, every pipe's executable
 * is written with its current list position.
 */
package com.ss.berris.impl.button;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.ItemTouchHelper;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.addons.folder.AbsDeskMenu;
import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.manage.ScriptEntity;

public abstract class ButtonStyleFolderMenu extends AbsDeskMenu {

    private ItemTouchHelper mItemTouchHelper;

    public ButtonStyleFolderMenu(Context context, RecyclerView recyclerView, AbsPipeManager pipeManager) {
        super(context, recyclerView, pipeManager);
    }

    @Override
    public void setTextSize(float textSize) {

    }

    @Override
    public void setIconSize(float size) {

    }

    @Override
    public void setShowLabel(boolean show) {

    }

    @Override
    public boolean onBack() {
        return false;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void loadMenu() {
        super.loadMenu();

        // The cast assumes the adapter built by super.loadMenu is a BaseItemDraggableAdapter.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback((BaseItemDraggableAdapter) adapter);
        // the helper of an earlier load goes, or every load would drag the same row
        if (mItemTouchHelper != null) mItemTouchHelper.attachToRecyclerView(null);
        mItemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        int id = getToggleViewId();

        // A nonzero id limits the drag handle to that child view; 0 lets the whole item start a
        // drag.
        if (id != 0){
            ((BaseItemDraggableAdapter) adapter).enableDragItem(mItemTouchHelper, id, true);
        } else {
            ((BaseItemDraggableAdapter) adapter).enableDragItem(mItemTouchHelper);
        }

        ((BaseItemDraggableAdapter) adapter).setOnItemDragListener(new FolderItemDragListener());
    }

    /**
     * Subclasses return a view id here to use a drag handle; 0 keeps whole-item dragging.
     */
    protected int getToggleViewId(){
        return 0;
    }

    public class FolderItemDragListener implements OnItemDragListener {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        }

        // persist the new order of the items
        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
            if (adapter != null) {
                int i = 0;
                for (Pipe pipe : adapter.getData()){
                    // Positions follow the adapter's data after the move, so an item dropped at
                    // the top is saved with 0, the next with 1, and so on.
                    ScriptEntity.update(pipe.getExecutable(), i++);
                }
            }
        }

        @Override
        public void onItemDragging(RecyclerView.ViewHolder holder, float dX, float dY, boolean isActive) {

        }
    }
}
