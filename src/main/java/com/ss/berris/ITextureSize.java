package com.ss.berris;

/**
 * A theme whose text size can be configured.
 */
public interface ITextureSize {
    int getDefaultTextSize();

    void setTextSize(int size);
}
