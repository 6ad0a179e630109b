/*
 * Abstract launcher base with keyboard-style behavior. It turns alias support on during init and
 * supplies its own pipes loader. When nothing matches, it shows an empty result list, and after
 * any non-empty result display it validates the input.
 */
package com.ss.berris.impl.keyboard;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.berris.BaseBerrisLauncher;

import indi.shinado.piping.pipes.IPipesLoader;

import java.util.ArrayList;
import java.util.Collection;

public abstract class KeyboardStyleLauncher extends BaseBerrisLauncher {

    @Override
    protected void displayResult(Collection<Pipe> pipes, Instruction instruction, final int keyCount) {
        super.displayResult(pipes, instruction, keyCount);
        // A null or empty result collection skips validation; only one or more results trigger it.
        if (pipes != null && pipes.size() > 0) {
            validateInput();
        }
    }

    @Override
    protected void onInitCreate() {
        super.onInitCreate();
        configurations.needAlias(true);
    }

    @Override
    public void onNothing() {
        super.onNothing();
        // An empty list replaces whatever results were on screen before.
        resultView.displayResult(new ArrayList<Pipe>());
    }

    @Override
    protected IPipesLoader providePipesLoader() {
        return new KeyboardStylePipesLoader();
    }
}
