/*
 * A pipe named "ghost" that fetches the apps pipe and shows its hidden list as results.
 */
package com.ss.berris.pipes;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/**
 * "ghost": lists the hidden (disabled) apps.
 */
public class GhostDirectoryPipe extends BasePipe {

    public GhostDirectoryPipe(int id) {
        super(id);
    }

    @Override
    protected String getName() {
        return "ghost";
    }

    @Override
    public void execute(Pipe pipe) {
        // Id 2 is where the loaders register the apps pipe; a pipe of another kind there shows
        // nothing.
        BasePipe apps = pipeManager.getBasePipeById(2);
        if (apps instanceof ApplicationPipe) console.showResults(((ApplicationPipe) apps).getHidden());
    }
}
