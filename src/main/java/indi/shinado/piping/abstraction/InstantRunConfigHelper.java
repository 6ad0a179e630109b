/*
 * Packs the given pipes into a Bundle under the "acceptable" key and hands it to TerminalHelper.go
 * with the code 3.
 */
package indi.shinado.piping.abstraction;

import android.content.Context;
import android.os.Bundle;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.ArrayList;

public class InstantRunConfigHelper {

    public static void start(Context context, ArrayList<Pipe> acceptable) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("acceptable", acceptable);
        TerminalHelper.go(context, 3, args);
    }
}
