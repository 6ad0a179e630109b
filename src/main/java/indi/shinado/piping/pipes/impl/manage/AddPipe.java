/*
 * Accepts any previous item and saves it as an alias through the pipe manager, then calls start so
 * the base pipes are reloaded.
 */
package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * "item->add": the item joins the folder as an alias.
 */
public class AddPipe extends BasePipe {

    public AddPipe(int id) {
        super(id);
    }

    @Override
    protected String getName() {
        return "add";
    }

    @Override
    public boolean accept(Pipe previous) {
        return previous != null;
    }

    @Override
    protected void onItem(Pipe item) {
        pipeManager.addAlias(item);
        // start loads on a worker thread, so the reload finishes after onItem returns.
        pipeManager.start();
    }
}
