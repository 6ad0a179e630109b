/*
 * Adapts an AVObject to ISObject: the typed getters and put are passed straight to it, and save
 * runs in the background and turns the single done callback into success or failure.
 */
package com.ss.berris.saas;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;

import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISucceedCallback;

import java.util.Date;

/**
 * ISObject over an AVObject.
 */
public class LCObject implements ISObject {

    /**
     * Each call goes to this one wrapped object.
     */
    private final AVObject object;

    public LCObject(AVObject object) {
        this.object = object;
    }

    @Override
    public int getInt(String key) {
        return object.getInt(key);
    }

    @Override
    public String getString(String key) {
        return object.getString(key);
    }

    @Override
    public boolean getBoolean(String key) {
        return object.getBoolean(key);
    }

    @Override
    public Date getDate(String key) {
        return object.getDate(key);
    }

    @Override
    public void put(String key, Object value) {
        object.put(key, value);
    }

    /**
     * The callback gets "" on success and the error message on failure.
     */
    @Override
    public void save(final ISucceedCallback callback) {
        // saveInBackground returns at once; the callback runs later, when the save's outcome is
        // known.
        object.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                // A null exception is the library's sign of success.
                if (e == null) {
                    callback.onSucceed("");
                } else {
                    callback.onFail(e.getMessage());
                }
            }
        });
    }
}
