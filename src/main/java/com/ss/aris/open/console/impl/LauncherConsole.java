package com.ss.aris.open.console.impl;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * The console of a home screen.
 */
public interface LauncherConsole extends DeviceConsole {

    /**
     * Clears the input and the results.
     */
    void clearResults();

    /**
     * Called once a pipe has run (null: after a system screen was opened for an item); clears the
     * input and the connection but leaves the results.
     */
    void onEnter(Pipe pipe);
}
