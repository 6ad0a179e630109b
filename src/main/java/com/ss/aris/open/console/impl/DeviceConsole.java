package com.ss.aris.open.console.impl;

import com.ss.aris.open.console.Console;

/**
 * A console that takes typed input.
 */
public interface DeviceConsole extends Console {

    enum InputType {
        TEXT, NUMBER
    }
}
