// Stand-in for the dynamic-load plug-in loader's DLPluginManager. A dex can't be loaded on this JVM:
// loadApk finds the installed package whose APK is at the path and "loads" it with this app's own
// class loader and that package's resources (the bundled theme is part of this app).
package com.ryg.dynamicload.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;

import com.ryg.a.a_2;

import java.util.HashMap;
import java.util.Map;

public class DLPluginManager {

    private static DLPluginManager instance;

    private final Context context;
    private final Map<String, DLPluginPackage> packages = new HashMap<>();

    private DLPluginManager(Context context) {
        this.context = context;
    }

    public static synchronized DLPluginManager getInstance(Context context) {
        if (instance == null) instance = new DLPluginManager(context.getApplicationContext());
        return instance;
    }

    /** The package loaded for the APK at path, or null when no package is found there. */
    public DLPluginPackage loadApk(String path) {
        if (path == null) return null;
        PackageManager pm = context.getPackageManager();
        String pkg = null;
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (path.equals(info.sourceDir) || path.equals(info.publicSourceDir)) pkg = info.packageName;
        }
        if (pkg == null) {
            PackageInfo archive = pm.getPackageArchiveInfo(path, 0);
            if (archive != null) pkg = archive.packageName;
        }
        if (a_2.a) Log.d("DLPluginManager", "loadApk " + path + " -> " + pkg);
        if (pkg == null) return null;
        DLPluginPackage loaded = packages.get(pkg);
        if (loaded != null) return loaded;
        Resources resources;
        try {
            resources = pkg.equals(context.getPackageName()) ? context.getResources() : pm.getResourcesForApplication(pkg);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        loaded = new DLPluginPackage(pkg, context.getClassLoader(), resources);
        packages.put(pkg, loaded);
        return loaded;
    }

    public DLPluginPackage getPackage(String packageName) {
        return packages.get(packageName);
    }
}
