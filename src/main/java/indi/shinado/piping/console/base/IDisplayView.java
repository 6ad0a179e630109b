/*
 * Declares the display side of the console. An implementation is wired once through connect with
 * the context, the console, the widgets provider, the pipe manager and the root view. After that
 * it receives messages to show, typed input with a callback for when it has been displayed, pipe
 * notifications, and text colour, size and typeface.
 */
package indi.shinado.piping.console.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.widgets.BaseWidgetsProvider;

/**
 * Where the console shows its messages (the init text, the executing text, a pipe's output).
 */
public interface IDisplayView {

    void clear(boolean b);

    void connect(Context context, Console console, BaseWidgetsProvider provider, AbsPipeManager pipeManager, View rootView);

    void display(DisplayMessage message);

    String getLastInput(int keyCount);

    void input(String msg, OnMessageDisplayedCallback callback);

    void notify(Pipe pipe);

    void scrollDown();

    void setTextColor(int color);

    void setTextSize(int size);

    void setTypeface(Typeface typeface);

    void stop();
}
