/*
 * Takes the base loader's local pipes and appends the plain ApplicationPipe for the apps.
 */
package com.ss.berris.impl.keyboard;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.berris.pipes.BerrisPipesLoader;

import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

import java.util.ArrayList;

/**
 * The built-in pipes with the apps as ApplicationPipe (id 2).
 */
public class KeyboardStylePipesLoader extends BerrisPipesLoader {

    @Override
    protected ArrayList<BasePipe> loadFromLocal(Context context, Console console) {
        ArrayList<BasePipe> pipes = super.loadFromLocal(context, console);
        // Id 2 is the id GhostDirectoryPipe looks up for the apps pipe.
        pipes.add(new ApplicationPipe(2));
        return pipes;
    }
}
