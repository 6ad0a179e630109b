/*
 * A pipe named "customize" that hands off to the host context's configuration screen.
 */
package com.ss.berris.pipes;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.bridge.IConfigBridge;

/**
 * "customize": opens the host's configuration screen.
 */
public class CustomizeHelperPipe extends BasePipe {

    public CustomizeHelperPipe(int id) {
        super(id);
    }

    @Override
    protected String getName() {
        return "customize";
    }

    @Override
    public void execute(Pipe pipe) {
        // Only an IConfigBridge context can open it; under any other context the command does
        // nothing.
        if (context instanceof IConfigBridge) ((IConfigBridge) context).start();
    }
}
