/*
 * Offers "info" only after an app item; running it passes the item's executable, the package name,
 * to AppManager.info with this pipe's context.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;
import indi.shinado.piping.pipes.system.AppManager;

/**
 * "app->info": the system's details screen of the app.
 */
public class InfoPipe extends BasePipe {

    public InfoPipe(int id) {
        super(id);
    }

    @Override
    protected String getName() {
        return "info";
    }

    @Override
    public boolean accept(Pipe previous) {
        // isApp is false for null, so with nothing before it this action is not offered.
        return ApplicationPipe.isApp(previous);
    }

    @Override
    protected void onItem(Pipe item) {
        AppManager.info(context, item.getExecutable());
    }
}
