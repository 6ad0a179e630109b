/*
 * Adapts a LeanCloud AVQuery to ISQuery. An instance from the public constructor needs setName
 * first, since that creates the underlying query. Each filter, limit and order method wraps the
 * AVQuery result in a new LCQuery. find() runs the query in the background and hands the caller
 * LCObject wrappers on success, or onFailed on error.
 */
package com.ss.berris.saas;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.ss.common.Logger;

import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISQuery;

import java.util.ArrayList;
import java.util.List;

public class LCQuery implements ISQuery {

    /**
     * This stays null after the public constructor until setName runs, so an earlier filter or
     * find call throws NullPointerException.
     */
    private AVQuery<AVObject> query;

    public LCQuery(){}

    private LCQuery(AVQuery<AVObject> query){
        this.query = query;
    }

    private void log(String message){
        Logger.d(getClass().getSimpleName(), message);
    }

    @Override
    public ISQuery equalTo(String key, Object value) {
        // Returns a new wrapper around whatever whereEqualTo returns, so calls can be chained.
        return new LCQuery(query.whereEqualTo(key, value));
    }

    @Override
    public void find(final IFoundCallback callback) {
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // A null exception means success. Every AVObject is wrapped in an LCObject in list
                // order before callback.found is called.
                if (e == null) {
                    List sobjects = new ArrayList<>();
                    for (AVObject avObject : list) {
                        sobjects.add(new LCObject(avObject));
                    }
                    callback.found(sobjects);
                }else {
                    // The failure reason only goes to the log; the callback learns nothing beyond
                    // onFailed.
                    log("failed because: " + e.getMessage());
                    callback.onFailed();
                }
            }
        });
    }

    @Override
    public ISQuery greaterThan(String key, Object value) {
        return new LCQuery(query.whereGreaterThan(key, value));
    }

    @Override
    public ISQuery lessThan(String key, Object value) {
        return new LCQuery(query.whereLessThan(key, value));
    }

    @Override
    public ISQuery limit(int count) {
        return new LCQuery(query.limit(count));
    }

    @Override
    public ISQuery orderByDescending(String key) {
        return new LCQuery(query.orderByDescending(key));
    }

    @Override
    public void setName(String name) {
        // This replaces any earlier query together with all the conditions added to it.
        this.query = AVQuery.getQuery(name);
    }
}
