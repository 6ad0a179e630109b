package com.ss.berris;

/**
 * A theme whose text color can be configured.
 */
public interface ITexture {
    int getDefaultTextColor();

    void setTextColor(int color);
}
