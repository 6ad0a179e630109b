package com.ss.berris.impl.color;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Gives each result its own text color.
 */
public interface IColor {
    int getColor(Pipe pipe);
}
