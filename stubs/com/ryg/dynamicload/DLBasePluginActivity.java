// Stand-in for the dynamic-load plug-in loader's DLBasePluginActivity: the base of a plug-in (theme)
// activity. Started directly it is an ordinary activity (mFrom 0, that = this). Run by a proxy
// (attach: mFrom 1, that = the proxy) it takes the proxy as its base context, so every Context call
// goes to the proxy, and hands the Activity calls that need a window or a task (views, intent,
// resources, theme, system services, starting and finishing) to the proxy; the lifecycle calls the
// proxy forwards then skip the framework's own work, which belongs to the proxy.
package com.ryg.dynamicload;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ryg.dynamicload.internal.DLPluginPackage;

public class DLBasePluginActivity extends Activity implements DLPlugin {

    /** 0: started directly; 1: run by a proxy activity. */
    protected int mFrom = 0;
    protected Activity that = this;
    protected DLPluginPackage mPluginPackage;

    @Override
    public void attach(Activity proxyActivity, DLPluginPackage pluginPackage) {
        mFrom = 1;
        that = proxyActivity;
        mPluginPackage = pluginPackage;
        attachBaseContext(proxyActivity);
    }

    private boolean proxied() {
        return mFrom == 1;
    }

    /**
     * The proxy must call attach before it forwards onCreate: this stub sets mFrom only in attach
     * and ignores the bundle. The library's onCreate also reads the from-flag out of
     * savedInstanceState.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!proxied()) super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        if (!proxied()) super.onStart();
    }

    @Override
    public void onRestart() {
        if (!proxied()) super.onRestart();
    }

    @Override
    public void onResume() {
        if (!proxied()) super.onResume();
    }

    @Override
    public void onPause() {
        if (!proxied()) super.onPause();
    }

    @Override
    public void onStop() {
        if (!proxied()) super.onStop();
    }

    @Override
    public void onDestroy() {
        if (!proxied()) super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (!proxied()) super.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!proxied()) super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!proxied()) super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (!proxied()) super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (!proxied()) super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        if (!proxied()) super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return !proxied() && super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !proxied() && super.onTouchEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return !proxied() && super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return !proxied() && super.onOptionsItemSelected(item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
        if (!proxied()) super.onWindowAttributesChanged(params);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (!proxied()) super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (proxied()) that.setContentView(layoutResID);
        else super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view) {
        if (proxied()) that.setContentView(view);
        else super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if (proxied()) that.setContentView(view, params);
        else super.setContentView(view, params);
    }

    @Override
    public <T extends View> T findViewById(int id) {
        return proxied() ? that.<T>findViewById(id) : super.<T>findViewById(id);
    }

    @Override
    public Intent getIntent() {
        return proxied() ? that.getIntent() : super.getIntent();
    }

    @Override
    public Resources getResources() {
        return proxied() ? that.getResources() : super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        return proxied() ? that.getAssets() : super.getAssets();
    }

    @Override
    public Resources.Theme getTheme() {
        return proxied() ? that.getTheme() : super.getTheme();
    }

    @Override
    public Object getSystemService(String name) {
        return proxied() ? that.getSystemService(name) : super.getSystemService(name);
    }

    @Override
    public LayoutInflater getLayoutInflater() {
        return proxied() ? that.getLayoutInflater() : super.getLayoutInflater();
    }

    @Override
    public Window getWindow() {
        return proxied() ? that.getWindow() : super.getWindow();
    }

    @Override
    public WindowManager getWindowManager() {
        return proxied() ? that.getWindowManager() : super.getWindowManager();
    }

    @Override
    public void startActivity(Intent intent) {
        if (proxied()) that.startActivity(intent);
        else super.startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (proxied()) that.startActivity(intent, options);
        else super.startActivity(intent, options);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (proxied()) that.startActivityForResult(intent, requestCode);
        else super.startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean isFinishing() {
        return proxied() ? that.isFinishing() : super.isFinishing();
    }

    @Override
    public void finish() {
        if (proxied()) that.finish();
        else super.finish();
    }
}
