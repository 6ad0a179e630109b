/*
 * Lets the system soft keyboard type into the shared input view. connect first makes the view
 * editable and focusable. showInput and hideInput then go through the InputMethodManager of the
 * view's own context, so connect must come before either of them.
 */
package indi.shinado.piping.console.io;

import android.content.Context;
import android.text.InputType;
import android.text.method.TextKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.ss.aris.open.console.impl.DeviceConsole;

/**
 * The system soft keyboard types into the theme's input display.
 */
public class InputMethodIOHelper extends BaseIOHelper {

    @Override
    public void connect(Context context, TextView inputDisplay, OnInputListener listener) {
        super.connect(context, inputDisplay, listener);
        // A key listener makes even a plain TextView editable, so the keyboard types into it.
        mInputTextView.setKeyListener(TextKeyListener.getInstance());
        // Focus in touch mode lets the requestFocus in showInput succeed, and the keyboard needs
        // the view focused before it shows.
        mInputTextView.setFocusableInTouchMode(true);
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) mInputTextView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void showInput(boolean isAlphaEnabled) {
        mInputTextView.requestFocus();
        inputMethodManager().showSoftInput(mInputTextView, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void hideInput(boolean isAlphaEnabled) {
        // This uses the view's window token, so it only takes effect once the view is attached to
        // a window.
        inputMethodManager().hideSoftInputFromWindow(mInputTextView.getWindowToken(), 0);
    }

    @Override
    public void setInputType(DeviceConsole.InputType type) {
        // Every type other than NUMBER gets plain text input.
        mInputTextView.setInputType(type == DeviceConsole.InputType.NUMBER ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT);
    }

    @Override
    public boolean canHideStatusBar() {
        return false;
    }
}
