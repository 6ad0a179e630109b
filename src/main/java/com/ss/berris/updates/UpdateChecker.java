/*
 * Shows at most one update dialog per call to check. A release-notes dialog for the current
 * version code and channel comes first, read from an asset file the first time that version is
 * seen. Only when no notes are shown does it ask UpdateFetcher for a newer build, at most once
 * every four hours as tracked in InternalConfigs. A reported update opens a dialog whose OK button
 * views the download URL, unless onDestroy has been called.
 */
package com.ss.berris.updates;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.aris.launcher.minimal.R;
import com.ss.berris.impl.Methods;
import com.ss.berris.utils.FileUtil;

import indi.shinado.piping.config.InternalConfigs;

public class UpdateChecker {

    /**
     * Set by onDestroy and read by the fetch listener, so a result that arrives after destruction
     * shows no dialog.
     */
    private boolean hasDestroyed = false;

    private boolean checkUpdateAvailable(final Context context, InternalConfigs config) {
        long lastCheckTime = config.getLastUpdateCheckTime();

        // check at most once every four hours
        boolean checkDownload = lastCheckTime == 0 || System.currentTimeMillis() - lastCheckTime > 1000 * 60 * 60 * 4;
        // Four hours is 14,400,000 ms, and a stored time of 0 means no check yet. The time is
        // stored before fetching, so a failed fetch still waits the full interval.
        if(checkDownload) {
            config.setLastUpdateCheckTime(System.currentTimeMillis());
            new UpdateFetcher().fetch(context, new UpdateFetcher.UpdateListener() {
                @Override
                public void onUpdateAvailable(String version, int build,
                                              String log, final String url) {
                    if(!hasDestroyed) {
                        String title = context.getString(R.string.update_available_title);
                        String msg = context.getString(R.string.update_available_msg, version, log);
                        UpdateDialogHelper.Companion.getDialogBuilder(context, title, msg)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface di, int which) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(url));
                                        // The fetched URL is opened with ACTION_VIEW in whatever
                                        // app handles it.
                                        context.startActivity(intent);
                                    }
                                }).show();
                    }
                }
            });
        }

        // Reports whether a fetch was started, not whether an update exists.
        return checkDownload;
    }

    private boolean checkUpdateMsgDisplay(Context context, InternalConfigs config) {
        int code = Methods.getVersionCode();
        // The key includes the version code, so notes are considered once per version. For
        // example, code 42 gives "update.check.msg42" and the asset path update/<channel>/42.txt.
        if(config.isFirstTimeUsing("update.check.msg" + code)){
            String stringFromAssets = FileUtil.getStringFromAssets(context, "update/" + Methods.getChannel() + "/" + code + ".txt");
            if(stringFromAssets != null){
                String title = context.getString(R.string.app_updated);
                // Title and message are set after show() because the custom layout's views exist
                // only once the dialog is shown.
                AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(context, com.ss.berris.lib.R.style.Theme_AppCompat_Dialog))
                        .setView(R.layout.layout_dialog_with_logo)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface di, int which) {
                                di.dismiss();
                            }
                        })
                        .show();

                ((TextView)dialog.findViewById(R.id.general_dialog_title)).setText(title);
                ((TextView)dialog.findViewById(R.id.general_dialog_msg)).setText(stringFromAssets);

                return true;
            }
        }

        // Returns false when the version was already seen or no asset exists, which lets check go
        // on to the update fetch.
        return false;
    }

    public void check(Context context){
        InternalConfigs config = new InternalConfigs(context);
        boolean messageDisplayed = checkUpdateMsgDisplay(context, config);
        if(!messageDisplayed){
            checkUpdateAvailable(context, config);
        }
    }

    public void onDestroy(){
        hasDestroyed = true;
    }

}
