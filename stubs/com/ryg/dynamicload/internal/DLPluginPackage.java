// Stand-in for the dynamic-load plug-in loader's DLPluginPackage: a loaded plug-in's package name,
// class loader and resources.
package com.ryg.dynamicload.internal;

import android.content.res.Resources;

public class DLPluginPackage {

    public final String packageName;
    public final ClassLoader classLoader;
    public final Resources resources;

    public DLPluginPackage(String packageName, ClassLoader classLoader, Resources resources) {
        this.packageName = packageName;
        this.classLoader = classLoader;
        this.resources = resources;
    }
}
