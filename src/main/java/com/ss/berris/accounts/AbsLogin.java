package com.ss.berris.accounts;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * A sign-in method. A subclass signs the user in on login() and reports the outcome to the
 * listener.
 */
public abstract class AbsLogin {

    protected final FragmentActivity activity;
    protected final OnLoginResultListener listener;

    public AbsLogin(FragmentActivity activity, OnLoginResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public abstract void login();

    /**
     * Results of screens that login() started come back here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public interface OnLoginResultListener {
        void onFailed();

        void onSucceed(String platform, UserInfo userInfo, String accessToken);
    }
}
