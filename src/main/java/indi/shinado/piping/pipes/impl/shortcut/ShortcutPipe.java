/*
 * Runs stored shortcuts. getByExecutable wraps any URI string in a Pipe bound to this pipe, and
 * execute parses that string back into an Intent and starts it.
 */
package indi.shinado.piping.pipes.impl.shortcut;

import android.content.Intent;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

import java.net.URISyntaxException;

/**
 * Runs a kept shortcut: the executable is the shortcut's intent as a URI.
 */
public class ShortcutPipe extends BasePipe {

    public ShortcutPipe(int id) {
        super(id);
    }

    @Override
    public Pipe getByExecutable(String executable) {
        Pipe pipe = new Pipe(id, executable, executable, executable);
        pipe.setBasePipe(this);
        return pipe;
    }

    @Override
    public void execute(Pipe pipe) {
        try {
            start(Intent.parseUri(pipe.getExecutable(), 0));
        } catch (URISyntaxException e) {
            // A malformed URI is shown on the console instead of being thrown.
            console.display(e.getMessage());
        }
    }
}
