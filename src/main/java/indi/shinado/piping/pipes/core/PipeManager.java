/*
 * Loads the base pipes for AbsPipeManager on a worker thread and hands the finished list to the
 * main thread. Each start builds a new list through the loader and loads every pipe with this
 * manager before the swap. The main thread therefore never sees a half-loaded list, and onLoaded
 * runs right after basePipes is replaced.
 */
package indi.shinado.piping.pipes.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;

import indi.shinado.piping.pipes.IPipesLoader;

import java.util.ArrayList;

public class PipeManager extends AbsPipeManager {

    private final Context context;
    private final Console console;
    private final IPipesLoader loader;
    private final Runnable onLoaded;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread start was
     * called from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public PipeManager(Context context, Console console, IPipesLoader loader, Runnable onLoaded) {
        this.context = context;
        this.console = console;
        this.loader = loader;
        this.onLoaded = onLoaded;
    }

    /**
     * Creates and loads the base pipes off the main thread, then, on the main thread, puts them in
     * place and runs onLoaded.
     */
    @Override
    public void start() {
        new Thread() {
            @Override
            public void run() {
                // Runs on the worker thread, which is why the loader must not touch views.
                final ArrayList<BasePipe> pipes = loader.load(context, console);
                for (BasePipe pipe : pipes) {
                    pipe.load(context, console, PipeManager.this);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        basePipes = pipes;
                        onLoaded.run();
                    }
                });
            }
        }.start();
    }
}
