package com.ss.aris.open.results;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.IConsoleHelper;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

/**
 * Shows the items a search found; a tap or a long press goes to the console helper.
 */
public interface IResultView {

    void setup(Context context, Console console, IConsoleHelper consoleHelper, ViewGroup rootView);

    void clear(boolean isClearQuery);

    void displayResult(List<Pipe> results);

    View findViewByPipe(Pipe pipe);

    void setTypeface(Typeface typeface);

    void setTextColor(ITextureAris.ColorType type, int color);
}
