/*
 * Shows every item of the base pipe with id 2 as the results; when no base pipe has that id,
 * nothing is shown.
 */
package indi.shinado.piping.pipes.impl.search.applications;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * "drawer": lists all apps.
 */
public class ApplicationDrawerPipe extends BasePipe {

    public ApplicationDrawerPipe(int id) {
        super(id);
    }

    @Override
    protected String getName() {
        return "drawer";
    }

    @Override
    public void execute(Pipe pipe) {
        BasePipe apps = pipeManager.getBasePipeById(2);
        if (apps != null) console.showResults(apps.getAll());
    }
}
