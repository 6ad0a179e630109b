/*
 * Base activity that initialises logging on attach, builds a global and a scoped configuration on
 * create, and tracks whether it is resumed. onPause and onResume forward to the superclass only
 * when mFrom is 0, but isResumed is updated either way. Subclasses hook resumes through resume.
 */
package indi.shinado.piping.console;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.ryg.dynamicload.DLBasePluginActivity;
import com.ryg.dynamicload.internal.DLPluginPackage;
import com.ss.aris.open.util.Logger;

import indi.shinado.piping.config.InternalConfigs;

public abstract class BaseLauncherView extends DLBasePluginActivity{

    protected InternalConfigs configurations;
    protected InternalConfigs globalConfig;

    protected boolean isResumed = true;
    private boolean firstResume = true;

    @Override
    public void attach(Activity proxyActivity, DLPluginPackage pluginPackage) {
        super.attach(proxyActivity, pluginPackage);

        // The logger is keyed by the device's Settings.Secure ANDROID_ID, read through the proxy
        // activity.
        Logger.init(Settings.Secure.getString(proxyActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        globalConfig = new InternalConfigs(that);

        // Configurations are scoped to the plugin's package name only when mFrom is 1 and a
        // package is attached; otherwise they are built like globalConfig.
        if(mFrom == 1
                && mPluginPackage != null){
            configurations = new InternalConfigs(that, mPluginPackage.packageName);
        }else {
            configurations = new InternalConfigs(that);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Logger.d("DefaultLauncher", "onPause");
        if (mFrom == 0) {
            super.onPause();
        }
        isResumed = false;
    }

    @Override
    public void onResume() {
        Logger.d("DefaultLauncher", "onResume");
        if (mFrom == 0) {
            super.onResume();
        }

        isResumed = true;

        // firstResume is true only on the first onResume, so resume receives true exactly once.
        resume(firstResume);
        firstResume = false;
    }

    protected void resume(boolean isFirstResume) {

    }

}
