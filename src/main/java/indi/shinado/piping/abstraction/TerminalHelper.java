package indi.shinado.piping.abstraction;

import android.content.Context;
import android.os.Bundle;

import com.ss.berris.configs.InstantRunConfigFragment;
import com.ss.berris.terminal.TerminalActivity;

public class TerminalHelper {

    /**
     * Opens the host screen for the code with the given arguments: 3 is the instant-run config.
     */
    public static void go(Context context, int code, Bundle args) {
        switch (code) {
            case 3:
                TerminalActivity.Companion.start(context, InstantRunConfigFragment.class, args, 0);
                break;
        }
    }
}
