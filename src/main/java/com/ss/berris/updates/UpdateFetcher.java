/*
 * Checks for a newer release on each call: fetch captures the installed version code, asks for the
 * single row with the highest build, and calls the listener only when that build is strictly
 * higher. No row, a lower or equal build, or a failed query all end without any call, so the
 * listener never hears of a check that found nothing.
 */
package com.ss.berris.updates;

import android.content.Context;

import com.ss.berris.impl.Methods;

import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.SaasFactory;

import java.util.List;

/**
 * Asks the server for the newest release (table "Update", ordered by build) and reports it when
 * its build is above the installed version code.
 */
public class UpdateFetcher {

    public void fetch(Context context, final UpdateListener listener) {
        final int installed = Methods.getVersionCode();
        SaasFactory.getQuery(context, "Update")
                .orderByDescending("cBuild")
                .limit(1)
                .find(new IFoundCallback() {
                    @Override
                    public void found(List<? extends ISObject> list) {
                        if (list == null || list.isEmpty()) return;

                        ISObject release = list.get(0);
                        int build = release.getInt("cBuild");
                        // Strictly greater: with installed 42, build 42 reports nothing and build
                        // 43 reports.
                        if (build > installed) {
                            listener.onUpdateAvailable(release.getString("cVersion"), build,
                                    release.getString("cLog"), release.getString("cUrl"));
                        }
                    }

                    @Override
                    public void onFailed() {
                    }
                });
    }

    public interface UpdateListener {
        void onUpdateAvailable(String version, int build, String log, String url);
    }
}
