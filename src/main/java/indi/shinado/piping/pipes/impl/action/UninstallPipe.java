/*
 * Offers "uninstall" only after an app item; running it passes the item's package name to
 * AppManager.uninstall with this pipe's context.
 */
package indi.shinado.piping.pipes.impl.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;
import indi.shinado.piping.pipes.system.AppManager;

/**
 * "app->uninstall": the system asks to uninstall the app.
 */
public class UninstallPipe extends BasePipe {

    public UninstallPipe(int id) {
        super(id);
    }

    @Override
    protected String getName() {
        return "uninstall";
    }

    @Override
    public boolean accept(Pipe previous) {
        // A null previous item fails isApp, so this action is only offered after an app.
        return ApplicationPipe.isApp(previous);
    }

    @Override
    protected void onItem(Pipe item) {
        AppManager.uninstall(context, item.getExecutable());
    }
}
