package com.ss.aris.open.console;

import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

/**
 * What a pipe can ask of the console it runs in.
 */
public interface Console {

    void display(String message);

    /**
     * Shows the given items as the results, as a search would.
     */
    void showResults(List<Pipe> results);

    AbsIconPackManager getIconPackManager();
}
