package com.ss.berris.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.ss.berris.home.Home;

public class LaunchHelper {

    private final Context context;

    public LaunchHelper(Context context) {
        this.context = context;
    }

    /**
     * Starts the home screen afresh: a running one restarts on the "restart" extra, so it loads
     * the theme that is set now. Returns whether it was started.
     */
    public boolean launchHome() {
        Intent intent = new Intent(context, Home.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("restart", true);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
