/*
 * Short-lived message banner used as the launcher's display view. display and input both show the
 * view, render the text as HTML and schedule a hide after 3.5 seconds. input also fires its
 * callback right away. The dismiss button and clear hide the banner at once, getLastInput keeps no
 * history and returns null, and the remaining interface methods do nothing. The index counter acts
 * as a token so that only the most recent scheduled hide takes effect.
 */
package com.ss.berris.metro.berry;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.aris.launcher.minimal.R;
import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.console.base.DisplayMessage;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.widgets.BaseWidgetsProvider;

public class MetroDisplayView implements IDisplayView {

    private TextView msgView;
    private View view;
    /**
     * Incremented once per shown message; a pending hide acts only if the value is still the one
     * it captured.
     */
    private int index = 0;

    public MetroDisplayView(View view) {
        this.view = view;
        this.msgView = (TextView) view.findViewById(R.id.display_msg);
        this.view.findViewById(R.id.dismiss_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void clear(boolean b) {
        // Hides immediately whatever the flag says.
        view.setVisibility(View.GONE);
    }

    @Override
    public void connect(Context context, Console console, BaseWidgetsProvider provider, AbsPipeManager pipeManager, View rootView) {

    }

    @Override
    public void display(DisplayMessage message) {
        view.setVisibility(View.VISIBLE);
        // Html.fromHtml renders markup in the message instead of showing tags literally.
        msgView.setText(Html.fromHtml(message.message));

        dismissAfterAWhile();
    }

    @Override
    public String getLastInput(int keyCount) {
        return null;
    }

    @Override
    public void input(String msg, OnMessageDisplayedCallback callback) {
        view.setVisibility(View.VISIBLE);
        msgView.setText(Html.fromHtml(msg));

        // A null callback is allowed; when present it fires as soon as the text is set, not when
        // the banner is hidden.
        if(callback!=null) callback.onMessageDisplayed();
        dismissAfterAWhile();
    }

    @Override
    public void notify(Pipe pipe) {

    }

    @Override
    public void scrollDown() {

    }

    @Override
    public void setTextColor(int color) {

    }

    @Override
    public void setTextSize(int size) {

    }

    @Override
    public void setTypeface(Typeface typeface) {

    }

    @Override
    public void stop() {

    }

    // hides the view unless a newer message was shown in the meantime
    private void dismissAfterAWhile() {
        // Example: message A takes token 1, and message B shown 300 ms later takes token 2. At 3.5
        // s, A's runnable sees index 2, not 1, and leaves the view; B's runnable hides it at 3.8
        // s.
        final int token = ++index;

        // new Handler() binds to the calling thread's looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(token == index)
                    view.setVisibility(View.GONE);
            }
        }, 3500);
    }
}
