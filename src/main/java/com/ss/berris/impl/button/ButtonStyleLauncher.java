/*
 * Sets up a launcher with ButtonStylePipesLoader and no input view or input display, both returned
 * as null. After the parent's startup, it refreshes which grid cells are enabled, but only when
 * the IO helper is a ButtonStyleIOHelper.
 */
package com.ss.berris.impl.button;

import android.widget.TextView;

import com.ss.berris.impl.BaseMenuBerrisLauncher;

import indi.shinado.piping.console.base.InputView;
import indi.shinado.piping.pipes.IPipesLoader;

public abstract class ButtonStyleLauncher extends BaseMenuBerrisLauncher {

    @Override
    protected IPipesLoader providePipesLoader() {
        return new ButtonStylePipesLoader();
    }

    @Override
    protected InputView provideInputView() {
        return null;
    }

    @Override
    protected TextView provideInputDisplay() {
        return null;
    }

    @Override
    protected void goodToGo() {
        // The parent's startup runs first; the enable refresh then reads this launcher's pipe
        // manager.
        super.goodToGo();

        if (mIOHelper instanceof ButtonStyleIOHelper){
            ((ButtonStyleIOHelper)mIOHelper).setEnables(getPipeManager());
        }
    }
}
