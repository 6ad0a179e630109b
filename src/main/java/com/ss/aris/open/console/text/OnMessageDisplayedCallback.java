/*
 * Callback invoked when a message has been displayed.
 */
package com.ss.aris.open.console.text;

public interface OnMessageDisplayedCallback {

    void onMessageDisplayed();
}
