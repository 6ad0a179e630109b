package indi.shinado.piping.console.io;

import android.content.Context;
import android.widget.TextView;

import com.ss.aris.open.console.impl.DeviceConsole;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * Takes the user's typing into the console's input.
 */
public interface IOHelper {

    /**
     * The text typed shows in inputDisplay (null: the input is kept out of sight) and goes to the
     * listener on every change.
     */
    void connect(Context context, TextView inputDisplay, OnInputListener listener);

    /**
     * Connects the item to what is typed next: the input gets "->".
     */
    void buildConnection(Pipe pipe);

    void clearInput();

    void showInput(boolean isAlphaEnabled);

    void hideInput(boolean isAlphaEnabled);

    void setInputType(DeviceConsole.InputType type);

    boolean canHideStatusBar();

    /**
     * An IOHelper with its own views takes the console's text colour.
     */
    interface ITextColor {
        void setTextColor(int rgb);
    }

    interface OnInputListener {
        void onInput(String input);
    }
}
