// Stand-in for the dynamic-load plug-in loader's DLProxyImpl (with the DLProxy interface its proxy
// activity implements). onCreate(intent) creates the plug-in activity named by the extras
// "extra.package"/"extra.class" from its loaded DLPluginPackage (this app's class loader), gives the
// proxy the package's resources, assets, class loader and the activity's theme, attaches plug-in and
// proxy to each other and creates the plug-in in "from proxy" mode.
package com.ryg.dynamicload.internal;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.Log;

import com.ryg.a.a_2;
import com.ryg.dynamicload.DLPlugin;

public class DLProxyImpl {

    public interface DLProxy {
        void attach(DLPlugin remoteActivity, DLPluginManager pluginManager);

        String getTargetPackageName();

        void onTargetCreated();
    }

    private final Activity proxyActivity;
    private Resources resources;
    private AssetManager assets;
    private ClassLoader classLoader;
    private Resources.Theme theme;

    public DLProxyImpl(Activity proxyActivity) {
        this.proxyActivity = proxyActivity;
    }

    /** True when the plug-in activity was created. */
    public boolean onCreate(Intent intent) {
        String pkg = intent.getStringExtra("extra.package");
        String cls = intent.getStringExtra("extra.class");
        DLPluginManager manager = DLPluginManager.getInstance(proxyActivity);
        DLPluginPackage pluginPackage = manager.getPackage(pkg);
        if (a_2.a) Log.d("DLProxyImpl", "launch " + pkg + "/" + cls + (pluginPackage == null ? " (not loaded)" : ""));
        if (pluginPackage == null || cls == null) return false;
        DLPlugin plugin;
        try {
            plugin = (DLPlugin) pluginPackage.classLoader.loadClass(cls).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e("DLProxyImpl", "cannot create " + cls, e);
            return false;
        }
        resources = pluginPackage.resources;
        assets = resources.getAssets();
        classLoader = pluginPackage.classLoader;
        int themeRes = themeOf(pkg, cls);
        if (themeRes != 0) {
            theme = resources.newTheme();
            theme.applyStyle(themeRes, true);
        }
        plugin.attach(proxyActivity, pluginPackage);
        ((DLProxy) proxyActivity).attach(plugin, manager);
        plugin.onCreate(null);
        // A plug-in loaded once its proxy is in front (the theme check may answer late) catches up.
        if (proxyActivity instanceof LifecycleOwner) {
            Lifecycle.State state = ((LifecycleOwner) proxyActivity).getLifecycle().getCurrentState();
            if (state.isAtLeast(Lifecycle.State.STARTED)) plugin.onStart();
            if (state.isAtLeast(Lifecycle.State.RESUMED)) plugin.onResume();
        }
        ((DLProxy) proxyActivity).onTargetCreated();
        return true;
    }

    private int themeOf(String pkg, String cls) {
        PackageManager pm = proxyActivity.getPackageManager();
        try {
            return pm.getActivityInfo(new ComponentName(pkg, cls), 0).getThemeResource();
        } catch (PackageManager.NameNotFoundException e) {
            try {
                return pm.getApplicationInfo(pkg, 0).theme;
            } catch (PackageManager.NameNotFoundException e2) {
                return 0;
            }
        }
    }

    public AssetManager getAssets() {
        return assets;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    public Resources getResources() {
        return resources;
    }

    public Resources.Theme getTheme() {
        return theme;
    }
}
