/*
 * A base fragment that adds logging tagged with the class name, a back-press hook that does not
 * consume the event by default, and a flag set once its view is destroyed.
 */
package com.ss.common.base;

import android.support.v4.app.Fragment;

import com.ss.common.Logger;

public abstract class BaseFragment extends Fragment{

    /**
     * Set in onDestroyView and never reset here, so it stays true even if the view is later
     * recreated.
     */
    protected boolean destroyed = false;

    public void log(String content){
        Logger.d(getClass().getSimpleName(), content);
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        destroyed = true;
    }
}
