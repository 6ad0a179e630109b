/*
 * Loads only the app's own pipes: load passes straight to loadFromLocal, which each subclass
 * supplies, so the thread and arguments are whatever load's caller gives.
 */
package indi.shinado.piping.pipes.core;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;

import indi.shinado.piping.pipes.IPipesLoader;

import java.util.ArrayList;

public abstract class DefaultPipesLoader implements IPipesLoader {

    @Override
    public ArrayList<BasePipe> load(Context context, Console console) {
        return loadFromLocal(context, console);
    }

    /**
     * The pipes that come with the app.
     */
    protected abstract ArrayList<BasePipe> loadFromLocal(Context context, Console console);
}
