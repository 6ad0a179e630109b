package com.ss.berris;

/**
 * A theme with its own keyboard: the host reads its defaults and forwards the configured values.
 */
public interface IKeyboard {
    int getDefaultKeyboardBackground();

    int getDefaultKeyboardTextColor();

    int getDefaultKeyboardStyle();

    void setKeyboardBackground(int color);

    void setKeyboardTextColor(int color);

    void setKeyboardStyle(int style);

    void displaySymbols(boolean display);

    void setKeyboardVibrate(int vibration);
}
