/*
 * Accepts any previous item, deletes the alias saved under the item's script, then reloads the
 * base pipes through start.
 */
package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * "item->remove": the item's alias leaves the folder.
 */
public class RemovePipe extends BasePipe {

    public RemovePipe(int id) {
        super(id);
    }

    @Override
    protected String getName() {
        return "remove";
    }

    @Override
    public boolean accept(Pipe previous) {
        return previous != null;
    }

    @Override
    protected void onItem(Pipe item) {
        // An item with no saved alias leaves the table unchanged, but the reload still runs.
        ScriptEntity.delete(item.getScript());
        pipeManager.start();
    }
}
