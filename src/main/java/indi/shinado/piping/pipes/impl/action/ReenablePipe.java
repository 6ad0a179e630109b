/*
 * Offers "reenable" only after an app item, and has that item's ApplicationPipe clear the hidden
 * mark and put the item back among the results.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/**
 * "app->reenable": a hidden app shows in the results again.
 */
public class ReenablePipe extends BasePipe {

    public ReenablePipe(int id) {
        super(id);
    }

    @Override
    protected String getName() {
        return "reenable";
    }

    @Override
    public boolean accept(Pipe previous) {
        return ApplicationPipe.isApp(previous);
    }

    @Override
    protected void onItem(Pipe item) {
        ((ApplicationPipe) item.getBasePipe()).setHidden(item, false);
    }
}
