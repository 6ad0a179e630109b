package com.ss.berris;

import remoteconfig.RemoteConfig;

import com.activeandroid.ActiveAndroid;
import com.c.a.b.c_2;
import com.c.a.b.d_2;
import com.ss.aris.open.util.Logger;
import com.ss.berris.impl.Methods;
import com.ss.common.BaseApplication;

public final class BerrisApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.shouldLog = Methods.isTestVersion();
        com.ryg.a.a_2.a = com.ss.common.Logger.shouldLog();

        ActiveAndroid.initialize(this, false);

        RemoteConfig.init(this);

        d_2 imageLoaderConfig = new d_2.a_2(this).a();
        c_2.a().a(imageLoaderConfig);
    }
}
