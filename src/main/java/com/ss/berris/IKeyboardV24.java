package com.ss.berris;

/**
 * A keyboard theme whose buttons have a color of their own.
 */
public interface IKeyboardV24 extends IKeyboard {
    int getDefaultKeyboardButtonColor();

    void setKeyboardButtonColor(int color);
}
