package com.ss.berris;

/**
 * A keyboard theme that can switch between its own keyboard and the system input method.
 */
public interface IKeyboardV26 extends IKeyboard {
    void setInputMethod(int method);
}
