/*
 * Holds the input text view that IOHelper implementations share and passes every change in its
 * text to the input listener. connect must run before buildConnection, clearInput or
 * resetOnLongTapCancelled, because those use the view that connect sets. Subclasses add the
 * showing and hiding of a keyboard.
 */
package indi.shinado.piping.console.io;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.ss.aris.open.pipes.entity.Pipe;

public abstract class BaseIOHelper implements IOHelper {

    protected TextView mInputTextView;
    protected OnConnectionListener onConnectionListener;

    @Override
    public void connect(Context context, TextView inputDisplay, final OnInputListener listener) {
        // With no display given, a view that is never attached still holds the text, so the other
        // methods need no null checks.
        mInputTextView = inputDisplay != null ? inputDisplay : new TextView(context);
        mInputTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This fires on every change, including the setText calls in this class, so
                // building a connection or clearing the input also reaches the listener.
                listener.onInput(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void buildConnection(Pipe pipe) {
        mInputTextView.setText(mInputTextView.getText() + "->");
        if (onConnectionListener != null) {
            onConnectionListener.onConnected();
        }
    }

    @Override
    public void clearInput() {
        mInputTextView.setText("");
    }

    /**
     * The connection a long tap made was cancelled: the input loses its last "->" and what
     * follows it.
     */
    public void resetOnLongTapCancelled() {
        String text = mInputTextView.getText().toString();
        int i = text.lastIndexOf("->");
        // With no "->", as in "abc", the text stays unchanged; "a->b->c" becomes "a->b".
        if (i >= 0) mInputTextView.setText(text.substring(0, i));
    }

    public interface OnConnectionListener {
        void onConnected();
    }
}
