package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * The base pipe of the folder's aliases: running one runs the item its script names.
 */
public class AliasPipe extends BasePipe {

    public AliasPipe(int id) {
        super(id);
    }

    @Override
    public void execute(Pipe pipe) {
        Pipe target = pipeManager.getPipeByScript(pipe.getExecutable());
        if (target != null) target.startExecution();
    }
}
