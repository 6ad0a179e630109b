package indi.shinado.piping.pipes;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;

import java.util.ArrayList;

/**
 * Creates the base pipes of a console; called off the main thread.
 */
public interface IPipesLoader {

    ArrayList<BasePipe> load(Context context, Console console);
}
