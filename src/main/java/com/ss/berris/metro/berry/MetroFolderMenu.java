/*
 * Folder menu on a RecyclerView that adds drag-to-delete to the button-style folder menu. loadMenu
 * installs a drag listener. Starting a drag shows the delete button, and each drag move computes
 * the dragged item's bottom edge, tinting the button red on entering the delete zone and white on
 * leaving it. Dropping in the zone removes the item from the adapter and deletes its script entity
 * by executable; any other drop goes to the normal handling. The button is hidden after every
 * drop. animateIn reinserts the current items so ZedAnimator can replay their insertion.
 */
package com.ss.berris.metro.berry;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.berris.impl.button.ButtonStyleFolderMenu;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.manage.ScriptEntity;

import java.util.ArrayList;
import java.util.List;

public class MetroFolderMenu extends ButtonStyleFolderMenu {

    private final String TAG = "MetroFolderMenu";
    ImageView deleteBtn;

    public MetroFolderMenu(Context context, RecyclerView recyclerView, ImageView deleteBtn, AbsPipeManager pipeManager) {
        super(context, recyclerView, pipeManager);
        this.deleteBtn = deleteBtn;

        // ZedAnimator is the item animator that the reinsert in animateIn plays through.
        recyclerView.setItemAnimator(new ZedAnimator());
    }

    public void animateIn() {
        List<Pipe> newItems = new ArrayList<>();
        // The items are copied into a new list before clear() so the reinsert does not depend on
        // the adapter's own list.
        newItems.addAll(adapter.getData());
        adapter.clear();
        adapter.setNewDataInserted(newItems);
    }

    @Override
    public void loadMenu() {
        super.loadMenu();
        ((BaseItemDraggableAdapter) adapter).setOnItemDragListener(new FolderItemDragListener() {

            // The dragged item's bottom edge in RecyclerView coordinates: its laid-out bottom plus
            // the drag offset y.
            private float dragBottom;
            // Holds the result of the previous move, so the tint changes only on entering or
            // leaving the zone.
            private boolean inDeleteZone = false;

            private void showDeleteButton() {
                deleteBtn.setVisibility(View.VISIBLE);
            }

            private void hideDeleteButton() {
                deleteBtn.setVisibility(View.GONE);
            }

            private void tintDeleteRed() {
                deleteBtn.setColorFilter(Color.RED);
            }

            private void resetDeleteTint() {
                deleteBtn.setColorFilter(Color.WHITE);
            }

            // the lower half of the bottom padding serves as the drop zone for deletion
            private boolean isOverDeleteZone() {
                // Example: a height of 1000 and bottom padding of 200 put the line at 900, so an
                // item whose bottom passes 900 is over the zone. Integer division gives padding
                // 201 the same half of 100.
                int deleteZoneLine = recyclerView.getHeight()
                        - recyclerView.getPaddingBottom() / 2;

                return dragBottom > deleteZoneLine;
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder holder, int pos) {
                if (inDeleteZone) {
                    // Removal and script deletion happen only when an item exists at pos.
                    Pipe pipe = adapter.getItem(pos);
                    if (pipe != null) {
                        adapter.remove(pos);
                        ScriptEntity.delete(pipe.getExecutable());
                    }
                } else {
                    // A drop outside the zone falls back to the superclass handling.
                    super.onItemDragEnd(holder, pos);
                }

                // The button is hidden after both a delete and a normal drop.
                hideDeleteButton();
            }

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder holder, int pos) {
                super.onItemDragStart(holder, pos);
                showDeleteButton();
            }

            @Override
            public void onItemDragging(RecyclerView.ViewHolder holder, float x, float y, boolean isActive) {
                super.onItemDragging(holder, x, y, isActive);
                if (isActive) {
                    // Only active drag calls update the position; for example, an item bottom of
                    // 700 with y 250 gives 950. Inactive calls reuse the last value.
                    dragBottom = holder.itemView.getBottom() + y;
                }
                boolean overDeleteZone = isOverDeleteZone();
                if (overDeleteZone) {
                    if (!inDeleteZone) {
                        tintDeleteRed();
                    }
                } else {
                    if (inDeleteZone) {
                        resetDeleteTint();
                    }
                }
                // Stored after the comparison above so the next move can detect a transition.
                inDeleteZone = overDeleteZone;
            }
        });
    }

    @Override
    protected BaseItemDraggableAdapter<Pipe, BaseViewHolder> provideAdapter() {
        // setTextColor casts the adapter to MetroStyleAdapter, which holds as long as this method
        // supplies it.
        return new MetroStyleAdapter();
    }

    @Override
    public void setTextColor(int textColor) {
        ((MetroStyleAdapter) adapter).setTextColor(textColor);
    }
}
