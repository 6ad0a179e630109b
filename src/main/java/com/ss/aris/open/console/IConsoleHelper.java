package com.ss.aris.open.console;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * What a result view asks of the console when an item is tapped or long-pressed.
 */
public interface IConsoleHelper {

    /**
     * Runs the item (on the item connected before it, if any), then clears the input.
     */
    void execute(Pipe pipe);

    /**
     * Selects the item and connects it to what is typed next ("item->").
     */
    void selectOnLongPress(Pipe pipe);

    /**
     * The position of the selected item in the results shown, -1 for none.
     */
    int currentSelection();
}
