/*
 * Supplies the built-in pipes. loadFromLocal returns a new list of action, management, shortcut,
 * drawer, helper and quick-setting pipes, each built with a fixed integer id. Neither the context
 * nor the console argument is used.
 */
package com.ss.berris.pipes;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;

import indi.shinado.piping.pipes.core.DefaultPipesLoader;
import indi.shinado.piping.pipes.impl.action.DisablePipe;
import indi.shinado.piping.pipes.impl.action.InfoPipe;
import indi.shinado.piping.pipes.impl.action.ReenablePipe;
import indi.shinado.piping.pipes.impl.action.RestartPipe;
import indi.shinado.piping.pipes.impl.action.UninstallPipe;
import indi.shinado.piping.pipes.impl.manage.AddPipe;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.pipes.impl.manage.RemovePipe;
import indi.shinado.piping.pipes.impl.search.applications.ApplicationDrawerPipe;
import indi.shinado.piping.pipes.impl.settings.QuickSettingPipe;
import indi.shinado.piping.pipes.impl.shortcut.ShortcutAdminPipe;
import indi.shinado.piping.pipes.impl.shortcut.ShortcutPipe;

import java.util.ArrayList;

public class BerrisPipesLoader extends DefaultPipesLoader {

    /**
     * The info and uninstall ids are public so other code can refer to those two pipes; every
     * other pipe here takes a literal id.
     */
    public static final int ID_INFO = 12;
    public static final int ID_UNINSTALL = 13;

    @Override
    protected ArrayList<BasePipe> loadFromLocal(Context sb, Console console) {
        // A fresh list is built on each call, so a caller that changes it does not affect later
        // loads.
        ArrayList<BasePipe> pipes = new ArrayList<>();
        pipes.add(new InfoPipe(ID_INFO));
        pipes.add(new UninstallPipe(ID_UNINSTALL));
        // The ids given in this list are all distinct: 12, 13, 20, 21, 16, 18, 27, 28, 26, 25, 29,
        // 44, 43, 22 and 45.
        pipes.add(new DisablePipe(20));
        pipes.add(new ReenablePipe(21));
        pipes.add(new RestartPipe(16));
        pipes.add(new AliasPipe(18));
        pipes.add(new AddPipe(27));
        pipes.add(new RemovePipe(28));
        pipes.add(new ShortcutAdminPipe(26));
        pipes.add(new ShortcutPipe(25));
        pipes.add(new ApplicationDrawerPipe(29));
        pipes.add(new ShareHelperPipe(44));
        pipes.add(new CustomizeHelperPipe(43));
        pipes.add(new GhostDirectoryPipe(22));
        pipes.add(new QuickSettingPipe(45));

        return pipes;
    }
}
