/*
 * Base for result lists shown in a RecyclerView. The subclass supplies the adapter, and the
 * constructor wires it up with a vertical layout manager; setup later binds the console and
 * console helper. Taps on rows execute the row's Pipe through the helper, long taps go to
 * onItemLongClicked, and clear may hand control back to the launcher's search. Scroll state is
 * exposed for saving, restoring and estimating the vertical offset.
 */
package com.ss.berris.impl;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.results.IResultView;
import com.ss.aris.open.util.Logger;

import java.util.List;

public abstract class BaseBerrisResultView implements IResultView {

    protected RecyclerView recyclerView;
    protected BaseQuickAdapter<Pipe, BaseViewHolder> mAdapter;
    protected Context context;
    protected Typeface typeface;
    protected int textColor;
    /**
     * Set only in setup; onItemLongClicked relies on it being there.
     */
    private IConsoleHelper consoleHelper;
    protected Console console;
    private final String TAG = "BaseBerrisResultView";

    protected abstract BaseQuickAdapter<Pipe, BaseViewHolder> provideAdapter();

    public abstract void reset();

    public BaseBerrisResultView(Context context, RecyclerView recyclerView) {
        this.context = context;
        this.recyclerView = recyclerView;
        // provideAdapter runs from this superclass constructor, before a subclass's own field
        // initializers have run, so it must not depend on subclass fields.
        this.mAdapter = provideAdapter();
        this.recyclerView.setLayoutManager(getLayoutManager());
        this.recyclerView.setAdapter(mAdapter);
    }

    /**
     * getScrollY casts whatever this returns to LinearLayoutManager, so an override must return
     * one.
     */
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new WrapContentLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    protected void onItemLongClicked(Pipe instruction, View view, int position) {
        consoleHelper.selectOnLongPress(instruction);
    }

    public void scrollTo(int position){
        recyclerView.scrollToPosition(position);
    }

    public void scrollYBy(int dy) {
        recyclerView.scrollBy(0, dy);
    }

    public int getScrollY() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        View targetView = layoutManager.findViewByPosition(firstPosition);
        // no row laid out: nothing is scrolled
        if (targetView == null) return 0;
        // The estimate assumes every row has the first visible row's height. With first position
        // 3, height 100 and top -40, this gives 3*100 + 40 = 340.
        return firstPosition * targetView.getHeight() - targetView.getTop();
    }

    @Override
    public void setup(Context context, Console console, final IConsoleHelper consoleHelper, ViewGroup rootView) {
        this.console = console;
        this.consoleHelper = consoleHelper;
        recyclerView.addOnItemTouchListener(new SimpleClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, final View view, int position) {
                Pipe pipe = (Pipe) adapter.getItem(position);
                consoleHelper.execute(pipe);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                Pipe instruction = (Pipe) adapter.getItem(position);
                onItemLongClicked(instruction, view, position);
            }
        });
    }

    @Override
    public void clear(boolean isClearQuery) {
        Logger.d(TAG, "clear");
        mAdapter.clear();
        // When isClearQuery is false, the launcher switches back to search, but only if it is a
        // BaseMenuBerrisLauncher.
        if(!isClearQuery) {
            Logger.d(TAG, "clear->goSearch");
            if(console instanceof BaseMenuBerrisLauncher)((BaseMenuBerrisLauncher) console).goSearch();
        }
    }

    @Override
    public void displayResult(List<Pipe> list) {
        Logger.d(TAG, "displayResult" + list.size());
        mAdapter.setNewDataInserted(list);
    }

    public void animateOut(int scrollY) {

    }

    /**
     * The saved state belongs to the layout manager, so restoring it needs a compatible layout
     * manager already set, which the constructor ensures.
     */
    public Parcelable onSaveInstanceState() {
        return recyclerView.getLayoutManager().onSaveInstanceState();
    }

    public void onRestoreInstanceState(Parcelable savedState) {
        recyclerView.getLayoutManager().onRestoreInstanceState(savedState);
    }

    @Override
    public View findViewByPipe(Pipe pipe) {
        // Position counts through the adapter data in order, and the first equal Pipe wins. The
        // result is null when nothing matches or when the layout manager has no laid-out view at
        // that position.
        int position = 0;
        for(Pipe p : mAdapter.getData()){
            if(p.equals(pipe)){
                return recyclerView.getLayoutManager().findViewByPosition(position);
            }
            position++;
        }

        return null;
    }

    @Override
    public void setTypeface(Typeface typeface){
        // Only stored, for subclasses to apply when binding rows; nothing here redraws.
        this.typeface = typeface;
    }
}
