/*
 * Result list shown in a RecyclerView that uses ZedAnimator and MetroStyleAdapter. Long-clicking a
 * result opens a popup menu. Add creates an alias, clears the results and restarts the pipe
 * manager; uninstall and info open the system action for the app and then call the console's
 * onEnter with null. animateOut gives the animator the visible range, clears the adapter and
 * returns the total stagger delay of the removal so the caller can wait for it. reset and
 * setTextColor forward to the adapter.
 */
package com.ss.berris.metro.berry;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.aris.launcher.minimal.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.console.impl.LauncherConsole;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.berris.impl.BaseBerrisResultView;

import indi.shinado.piping.pipes.core.PipeManager;
import indi.shinado.piping.pipes.system.AppManager;

public class MetroResultView extends BaseBerrisResultView {

    private PipeManager pipeManager;
    private RecyclerView recyclerView;
    /**
     * The same animator instance set on the RecyclerView, kept so animateOut can hand it the
     * visible range.
     */
    private ZedAnimator zedAnimator;

    public MetroResultView(Context context, PipeManager pipeManager, RecyclerView recyclerView) {
        super(context, recyclerView);
        this.pipeManager = pipeManager;
        this.recyclerView = recyclerView;

        zedAnimator = new ZedAnimator();
        recyclerView.setItemAnimator(zedAnimator);
    }

    private void displayMenu(final Pipe pipe, View anchor) {
        PopupMenu menu = new PopupMenu(context, anchor);
        menu.getMenuInflater().inflate(R.menu.menu_app_popup, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == com.ss.berris.lib.R.id.add) {
                    pipeManager.addAlias(pipe);

                    ((LauncherConsole) console).clearResults();
                    pipeManager.start();
                } else if (item.getItemId() == R.id.uninstall) {
                    AppManager.uninstall(context, pipe.getExecutable());
                    ((LauncherConsole) console).onEnter(null);
                } else if (item.getItemId() == com.ss.berris.lib.R.id.info) {
                    AppManager.info(context, pipe.getExecutable());
                    ((LauncherConsole) console).onEnter(null);
                }
                // Returns false for every item, including ones that match no branch.
                return false;
            }
        });
        menu.show();
    }

    // delay of the staggered removal: 40 ms per visible item
    private int getTotalDelay(int count) {
        // An empty list gives no delay.
        int ret = 0;

        if (count > 0) {
            final int duration = 40;
            // The layout manager must be a LinearLayoutManager, or the cast throws.
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisible = manager.findLastVisibleItemPosition();
            int firstVisible = manager.findFirstVisibleItemPosition();
            // One 40 ms step per item after the first, capped at the visible span. With first 2
            // and last 9: 20 items give min(7, 19) * 40 = 280, and 3 items give min(7, 2) * 40 =
            // 80. With nothing visible, both positions are NO_POSITION (-1), so the span is 0.
            ret = Math.min(lastVisible - firstVisible, count - 1) * duration;
        }

        return ret;
    }

    public int animateOut() {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The visible range is passed before clear() so it is in place when the removals animate.
        zedAnimator.setFirstAndLastVisible(manager.findFirstVisibleItemPosition(),
                manager.findLastVisibleItemPosition());
        // Read before clear(), after which the count would be 0.
        int itemCount = mAdapter.getItemCount();
        mAdapter.clear();
        return getTotalDelay(itemCount);
    }

    @Override
    protected void onItemLongClicked(Pipe pipe, View view, int position) {
        displayMenu(pipe, view);
    }

    @Override
    protected BaseQuickAdapter<Pipe, BaseViewHolder> provideAdapter() {
        return new MetroStyleAdapter();
    }

    @Override
    public void reset() {
        ((MetroStyleAdapter) mAdapter).reset();
    }

    @Override
    public void setTextColor(ITextureAris.ColorType type, int textColor) {
        ((MetroStyleAdapter) mAdapter).setTextColor(textColor);
    }
}
