package com.ss.aris.open.console.functionality;

/**
 * A theme whose text colours can be set per kind of result.
 */
public interface ITextureAris {

    enum ColorType {
        BASE, APP, CONTACT, PIPE
    }

    int getDefaultTextColor(ColorType type);

    void setTextColor(ColorType type, int color);
}
