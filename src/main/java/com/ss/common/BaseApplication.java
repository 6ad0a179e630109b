/*
 * Registers itself in AppContext at start, so AppContext.getInstance works once onCreate has run.
 */
package com.ss.common;

import android.app.Application;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.set(this);
    }
}
