/*
 * Runs the parent's start-up, then initializes the ActiveAndroid database with logging enabled.
 */
package com.ss.berris;

import com.activeandroid.ActiveAndroid;

public class DefaultApplication extends com.ss.aris.open.DefaultApplication{

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this, true);
    }

}
