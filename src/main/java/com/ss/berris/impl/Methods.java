/*
 * Static helpers that all work from the application context held by AppContext. They read version
 * code and name from PackageManager, read values from this app's manifest meta-data, read a device
 * identifier from secure settings, and pick writable storage directories. Lookups that fail with
 * NameNotFoundException print the stack trace and return 0, an empty string or null instead of
 * throwing. The directory helpers create missing folders and return the first candidate that is
 * both readable and writable.
 */
package com.ss.berris.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.ss.common.AppContext;

import java.io.File;

public class Methods {

    public static int getVersionCode(){
        int code = 0;
        Context context = AppContext.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;
    }

    /**
     * Same as the no-argument form but for any installed package; 0 is also what comes back when
     * the package is not found.
     */
    public static int getVersionCode(String packageName) {
        int code = 0;
        Context context = AppContext.getInstance();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return code;

    }

    public static String getVersionName() {
        String name = "";
        try {
            Context context = AppContext.getInstance();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return name;
    }

    /**
     * GET_META_DATA is needed for metaData to be filled in; a null result here makes each
     * meta-data getter return an empty string.
     */
    private static ApplicationInfo getApplicationInfoForMetaData() {
        ApplicationInfo applicationInfo = null;
        Context context = AppContext.getInstance();
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return applicationInfo;
    }

    public static String getLanguageManagerClassName() {
        ApplicationInfo info = getApplicationInfoForMetaData();
        if(info == null) return "";
        // The key is read as a string from the manifest meta-data bundle; a missing key yields
        // null.
        return info.metaData.getString("langManager");
    }

    public static String getCountryVersion() {
        ApplicationInfo info = getApplicationInfoForMetaData();
        if(info == null) return "";
        return info.metaData.getString("version");
    }

    public static String getThemeClassName() {
        ApplicationInfo info = getApplicationInfoForMetaData();
        if(info == null) return "";
        return info.metaData.getString("THEME_CLASS_NAME");
    }

    public static String getChannel() {
        ApplicationInfo info = getApplicationInfoForMetaData();
        if(info == null) return "";
        return info.metaData.getString("UMENG_CHANNEL");
    }

    public static String getAPKDownloadDir(){
        return getFileDirs("APK");
    }


    /**
     * Tries the app's external files dir, then its internal files dir, then getCacheDirs. For
     * example, "APK" gives the APK folder under external files when that folder can be created and
     * used.
     */
    public static String getFileDirs(String path){
        Context context = AppContext.getInstance();
        File file = context.getExternalFilesDir(null);
        if(file != null){
            File targetFile = new File(file, path);
            if(!targetFile.exists()) {
                targetFile.mkdirs();
            }
            if(targetFile.canRead() && targetFile.canWrite()) return targetFile.getAbsolutePath();
        }

        File dir = context.getFilesDir();
        if(dir != null){
            File targetFile = new File(dir, path);
            if(!targetFile.exists()) {
                targetFile.mkdirs();
            }
            if(targetFile.canRead() && targetFile.canWrite()) return targetFile.getAbsolutePath();
        }
        // Reached when neither files dir yields a usable folder.
        return getCacheDirs(path);
    }

    /**
     * Uses the same order for caches: external cache, then internal cache, and null when neither
     * works. Callers of getFileDirs can therefore also get null.
     */
    public static String getCacheDirs(String path){
        Context context = AppContext.getInstance();
        File externalCacheDir = context.getExternalCacheDir();
        if(externalCacheDir != null){
            File file = new File(externalCacheDir, path);
            if(!file.exists()) {
                file.mkdirs();
            }
            if(file.canRead() && file.canWrite()) return file.getAbsolutePath();
        }

        File cacheDir = context.getCacheDir();
        if(cacheDir != null){
            File file = new File(cacheDir, path);
            if(!file.exists()) {
                file.mkdirs();
            }
            if(file.canRead() && file.canWrite()) return file.getAbsolutePath();
        }

        return null;
    }

    public static boolean isTestVersion() {
        int code = getVersionCode();
        // Odd version codes count as test builds: 37 gives true, 38 gives false, and a failed
        // lookup, which returns 0, gives false.
        return code % 2 == 1;
    }

    public static String getMacAddress(Context context) {
        // Despite the method name, the value returned is ANDROID_ID from secure settings.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMetaData(String key) {
        ApplicationInfo info = getApplicationInfoForMetaData();
        if(info == null) return "";
        return info.metaData.getString(key);
    }
}
