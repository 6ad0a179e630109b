/*
 * Shows a vertical list of script pipes read from the database in a RecyclerView and runs a pipe
 * when its row is tapped. The constructor only stores its collaborators and asks the subclass for
 * the adapter. loadMenu creates the layout manager, so it must run before getViewAt. It builds one
 * Pipe per stored ScriptEntity, binds the adapter and installs a click listener over that same
 * list. Subclasses supply the adapter and the appearance, back and teardown behaviour.
 */
package indi.shinado.piping.addons.folder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.activeandroid.query.Select;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.manage.ScriptEntity;
import indi.shinado.piping.pipes.search.translator.ChineseTranslator;

import java.util.ArrayList;
import java.util.List;

public abstract class AbsDeskMenu {

    public RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    protected Context context;
    protected AbsPipeManager pipeManager;
    public BaseQuickAdapter<Pipe, BaseViewHolder> adapter;
    /**
     * Kept so that a later loadMenu can detach the listener it installed before adding a new one.
     */
    private RecyclerView.OnItemTouchListener touchListener;

    public AbsDeskMenu(Context context, RecyclerView recyclerView, AbsPipeManager pipeManager) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.pipeManager = pipeManager;
        // provideAdapter is called from this constructor, so a subclass's version runs before that
        // subclass's own fields are initialised.
        adapter = provideAdapter();
    }

    public void add(Pipe pipe){
        adapter.addData(pipe);
    }

    /**
     * The click position indexes the given list, so that list must hold the pipes in the order the
     * adapter shows them.
     */
    protected void addOnItemTouchListener(final List<Pipe> pipes) {
        // the listener of an earlier load goes, or a tap would run an item of every load
        recyclerView.removeOnItemTouchListener(touchListener);
        recyclerView.addOnItemTouchListener(touchListener = new SimpleClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Pipe pipe = pipes.get(position);
                pipe.startExecution();
                // A no-op hook by default, called after the pipe has started executing.
                onItemExecuted(pipe);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }

    public List<Pipe> getAll() {
        return adapter.getData();
    }

    /**
     * Looks the pipe up by equals in the adapter data, and returns null when it is absent or its
     * row is not currently laid out.
     */
    public View getViewAt(Pipe pipe) {
        int index = adapter.getData().indexOf(pipe);
        if(index >= 0){
            return layoutManager.findViewByPosition(index);
        }
        return null;
    }

    protected void onItemExecuted(Pipe pipe) {

    }

    /**
     * Reads every ScriptEntity row sorted by cIndex ascending.
     */
    protected List<ScriptEntity> loadAll() {
        return new Select().from(ScriptEntity.class).orderBy("cIndex ASC").execute();
    }

    public void loadMenu(){
        // Without a RecyclerView, nothing is loaded and no listener is installed.
        if(recyclerView != null){

            layoutManager = new LinearLayoutManager(context,
                    LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(layoutManager);
            final List<Pipe> pipes = new ArrayList<>();

            //由sqlite读取
            Pipe pipe;
            // One BasePipe is fetched here and shared by every pipe built below.
            BasePipe base = pipeManager.getBasePipeById(18);
            List<ScriptEntity> objects = loadAll();
            if(objects != null){
                for (ScriptEntity entity : objects) {
                    // Entities with the forename flag set are left out of the menu.
                    if (entity.forename) continue;
                    pipe = new Pipe(18, entity.name, ChineseTranslator.getInstance(context).getName(entity.name), entity.getScript());
                    pipe.setBasePipe(base);
                    pipes.add(pipe);
                }

            }

            recyclerView.setAdapter(adapter);
            adapter.setNewDataInserted(pipes);

            // Passing the same list that fed the adapter makes taps resolve against the freshly
            // loaded pipes.
            addOnItemTouchListener(pipes);
        }
    }

    protected abstract BaseQuickAdapter<Pipe, BaseViewHolder> provideAdapter();

    public abstract boolean onBack();

    public abstract void setTextColor(int color);

    public abstract void setShowLabel(boolean show);

    public abstract void setIconSize(float dimen);

    public abstract void setTextSize(float textSize);

    public void remove(Pipe pipe) {
        adapter.remove(pipe);
    }

    public abstract void onDestroy();
}
