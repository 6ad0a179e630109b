/*
 * Sets the logging flags at application start-up, then initializes the ActiveAndroid database with
 * logging off, remote config, the image loader and the file downloader, once per process.
 */
package com.ss.berris;

import app.remoteconfig.RemoteConfigManager;

import com.activeandroid.ActiveAndroid;
import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ss.aris.open.util.Logger;
import com.ss.berris.impl.Methods;
import com.ss.common.BaseApplication;

public final class BerrisApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // Logging is on only in test builds.
        Logger.shouldLog = Methods.isTestVersion();
        com.ryg.a.a_2.a = com.ss.common.Logger.shouldLog();

        ActiveAndroid.initialize(this, false);

        RemoteConfigManager.Companion.getOrCreateInstance().initialize();

        ImageLoaderConfiguration imageLoaderConfig = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(imageLoaderConfig);

        FileDownloader.setup(this);
    }
}
