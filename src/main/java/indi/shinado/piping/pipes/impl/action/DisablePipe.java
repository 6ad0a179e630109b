/*
 * Offers "disable" only after an app item. It hands the item to that item's own ApplicationPipe,
 * which records the package as hidden and moves the item out of the results.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/**
 * "app->disable": the app is hidden from the results.
 */
public class DisablePipe extends BasePipe {

    public DisablePipe(int id) {
        super(id);
    }

    @Override
    protected String getName() {
        return "disable";
    }

    @Override
    public boolean accept(Pipe previous) {
        return ApplicationPipe.isApp(previous);
    }

    @Override
    protected void onItem(Pipe item) {
        ((ApplicationPipe) item.getBasePipe()).setHidden(item, true);
    }
}
