package indi.shinado.piping.pipes.impl.action;

import android.content.Intent;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * "restart": the home screen starts again (it restarts on an intent with the "restart" extra).
 */
public class RestartPipe extends BasePipe {

    public RestartPipe(int id) {
        super(id);
    }

    @Override
    protected String getName() {
        return "restart";
    }

    @Override
    public void execute(Pipe pipe) {
        start(new Intent(context, context.getClass()).putExtra("restart", true));
    }
}
