/*
 * Takes the base loader's local pipes and appends a ButtonStyleApplicationPipe for the apps.
 */
package com.ss.berris.impl.button;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.berris.pipes.BerrisPipesLoader;
import com.ss.berris.pipes.ButtonStyleApplicationPipe;

import java.util.ArrayList;

/**
 * The built-in pipes with the apps as ButtonStyleApplicationPipe (id 2).
 */
public class ButtonStylePipesLoader extends BerrisPipesLoader {

    @Override
    protected ArrayList<BasePipe> loadFromLocal(Context context, Console console) {
        ArrayList<BasePipe> pipes = super.loadFromLocal(context, console);
        // Id 2 is the id other pipes look up for the apps pipe, as GhostDirectoryPipe does.
        pipes.add(new ButtonStyleApplicationPipe(2));
        return pipes;
    }
}
