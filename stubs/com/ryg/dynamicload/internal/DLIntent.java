// Stand-in for the dynamic-load plug-in loader's DLIntent: names a plug-in activity (package, class).
package com.ryg.dynamicload.internal;

public class DLIntent {

    private final String pluginPackage;
    private final String pluginClass;

    public DLIntent(String pluginPackage, String pluginClass) {
        this.pluginPackage = pluginPackage;
        this.pluginClass = pluginClass;
    }

    public String getPluginPackage() {
        return pluginPackage;
    }

    public String getPluginClass() {
        return pluginClass;
    }
}
