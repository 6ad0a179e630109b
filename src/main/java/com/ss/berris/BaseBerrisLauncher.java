/*
 * Base launcher activity for a theme that can run on its own or inside a host app; on startup it
 * may show a dialog pointing the user to the host before the normal system-ready flow continues.
 * doCreate runs one-time setup and applies a wallpaper for subclasses implementing IWallpaper.
 * When mFrom is 0, onSystemReady checks for the host package and shows the apply dialog, whose
 * dismissal then calls the parent's onSystemReady. goodToGo seeds aliases once per mFrom value.
 * onNewIntent with an "apps" extra displays those results and makes the next resume call return
 * early.
 */
package com.ss.berris;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.util.Logger;
import com.ss.berris.impl.BaseBerrisResultView;
import com.ss.berris.impl.BerrisIconPackManager;
import com.ss.berris.lib.R;
import com.ss.berris.pipes.ButtonStyleContactPipe;

import indi.shinado.piping.console.DefaultLauncher;
import indi.shinado.piping.utils.HostUtils;
import com.ss.berris.helper.WebsiteUtil;
import indi.shinado.piping.widgets.BaseWidgetsProvider;

import java.util.ArrayList;

public abstract class BaseBerrisLauncher extends DefaultLauncher {

    protected boolean hasDestroyed = false;
    protected boolean hasPaused = false;

    /**
     * Returns true only when the package manager resolves the name; null or empty names return
     * false without a lookup.
     */
    private boolean checkPackage(String packageName) {
        if (packageName == null || "".equals(packageName)) return false;

        try {
            getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    protected void log(String msg) {
        Logger.d(getClass().getSimpleName(), msg);
    }

    /**
     * Fades each child in a loop, staggered by index: child i starts 200*i ms late and runs for
     * 1000-200*i ms, so child 2 starts at 400 ms and lasts 600 ms and its first pass ends at 1000
     * ms with the others.
     */
    private void displayArrowAnimation(ViewGroup arrowLayout) {
        int count = arrowLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = arrowLayout.getChildAt(i);
            AlphaAnimation anim = new AlphaAnimation(0.3f, 1.0f);
            anim.setStartOffset(i * 200);
            anim.setDuration(1000 - i * 200);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.RESTART);
            v.startAnimation(anim);
        }
    }

    /**
     * Called from onNewIntent just before the results carried in the "apps" extra are displayed.
     */
    protected abstract void animateOnResultsDisplayed();

    /**
     * Looks up the default pipe for each of six fixed package scripts and registers every one that
     * resolves as an alias; scripts that resolve to null are skipped.
     */
    protected void addAlias(){
        Pipe dialer = mPipeManager.getPipeByScript("pipe://id=2/exe=com.android.contacts");
        Pipe whatsapp = mPipeManager.getPipeByScript("pipe://id=2/exe=com.whatsapp");
        Pipe wechat = mPipeManager.getPipeByScript("pipe://id=2/exe=com.tencent.mm");
        Pipe camera = mPipeManager.getPipeByScript("pipe://id=2/exe=com.android.camera");
        Pipe facebook = mPipeManager.getPipeByScript("pipe://id=2/exe=com.facebook.katana");
        Pipe instagram = mPipeManager.getPipeByScript("pipe://id=2/exe=com.instagram.android");

        if (dialer != null) {
            addAlias(dialer);
        }
        if (whatsapp != null) {
            addAlias(whatsapp);
        }
        if (wechat != null) {
            addAlias(wechat);
        }
        if (camera != null) {
            addAlias(camera);
        }
        if (facebook != null) {
            addAlias(facebook);
        }
        if (instagram != null) {
            addAlias(instagram);
        }

    }

    protected void addAlias(Pipe pipe){
        if (pipe != null) {
            mPipeManager.addAlias(pipe);
        }
    }

    /**
     * Resolves a base pipe by id and aliases its default pipe; nothing is added if either lookup
     * returns null.
     */
    protected void addAliasById(int id){
        BasePipe basePipe = mPipeManager.getBasePipeById(id);
        if (basePipe != null) {
            Pipe pipe = basePipe.getDefaultPipe();
            if (pipe != null) {
                addAlias(pipe);
            }
        }
    }

    private void initFolder(){
        // The key includes mFrom, so alias seeding runs once for each distinct mFrom value; the
        // flag is cleared before addAlias runs, so seeding is not repeated on a later start.
        if (globalConfig != null && globalConfig.isFirstTimeWith("folder_init_" + mFrom)) {
            globalConfig.clearFirstTimeWith("folder_init_" + mFrom);

            addAlias();
        }
    }

    @Override
    protected boolean doCreate() {
        Logger.d("DLBasePluginActivity", "doCreate=" + (that == null ? "nil" : that.getPackageName()));
        // One-time flag: turns off the app-install info display on the first create only.
        if (configurations.isFirstTimeWith("berris_init_on_create")) {
            configurations.clearFirstTimeWith("berris_init_on_create");
            configurations.setDisplayAppInstallInfo(false);
        }

        // onInstalled is a hook for subclasses, keyed on the package name of that.
        if (configurations.isFirstTimeUsing("install:" + that.getPackageName())) {
            onInstalled();
        }

        // With mFrom 0 the long-click listener is set and the wallpaper always applied; otherwise
        // the wallpaper is applied only when the host version code is 10 or lower.
        if (mFrom == 0) {
            setupTestListener();

            if (this instanceof IWallpaper) {
                setWallpaper((IWallpaper) this);
            }
        } else {
            if (HostUtils.getHostVersionCode(that) <= 10 && this instanceof IWallpaper) {
                setWallpaper((IWallpaper) this);
            }
        }

        return true;
    }

    protected void onInstalled() {

    }

    private void setWallpaper(IWallpaper wallpaper) {
        ImageView view = wallpaper.getWallpaperView();
        String defaultWallpaper = wallpaper.getDefaultWallpaper();

        if (defaultWallpaper != null) {
            try {
                int color = Integer.parseInt(defaultWallpaper);
                ViewParent parent = view.getParent();

                // If the image sits inside a HorizontalScrollView, the colour goes on the scroll
                // view's background instead of on the image.
                if (parent instanceof HorizontalScrollView) {
                    HorizontalScrollView horizontalScrollView = (HorizontalScrollView) parent;
                    horizontalScrollView.setBackgroundColor(color);
                } else {
                    view.setImageDrawable(new ColorDrawable(color));
                }
            } catch (NumberFormatException e) {
                if (defaultWallpaper.startsWith("drawable://")) {
                    try {
                        view.setImageResource(Integer.parseInt(defaultWallpaper.replace("drawable://", "")));
                    } catch (NumberFormatException e2) {
                        //ignore
                    }
                }
            }
        }
    }

    /**
     * Only subclasses implementing LongClickable get the listener; a long press opens the apply
     * dialog with the customize message, and returning false leaves the long click unconsumed.
     */
    private void setupTestListener() {
        if (this instanceof LongClickable) {
            View longClickableView = ((LongClickable) this).getLongClickableView();
            longClickableView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showApplyBerrisDialog(isBerrisInstalled(), R.string.install_for_customize_options);
                    return false;
                }
            });
        }
    }

    private boolean isBerrisInstalled() {
        return checkPackage(getHostPackageName());
    }

    /**
     * Runs the one-time alias seeding before the slide menu loads, so the menu can include the new
     * aliases.
     */
    @Override
    protected void goodToGo() {
        initFolder();
        if (mSlideMenu != null) {
            mSlideMenu.loadMenu();
        }
    }

    @Override
    protected BaseWidgetsProvider provideWidgetProvider() {
        return null;
    }

    /**
     * With mFrom 0 the dialog is shown when the host is missing, or when it is installed but the
     * intent lacks "fromPreview"; in both cases the parent's onSystemReady is deferred to the
     * dialog's dismiss listener. Other mFrom values continue at once.
     */
    @Override
    public void onSystemReady() {
        if (mFrom == 0) {

            if (!isBerrisInstalled()) {
                showApplyBerrisDialog(false);
                return;
            }

            if (!getIntent().hasExtra("fromPreview")) {
                showApplyBerrisDialog(true);
                return;
            }
        }
        super.onSystemReady();
    }

    protected void showApplyBerrisDialog(final boolean isInstalled) {
        showApplyBerrisDialog(isInstalled, R.string.msg_run_on_host);
    }

    /**
     * Fills the dialog with the message, this package's label and icon; if this package cannot be
     * found the method returns without showing the dialog, so the deferred onSystemReady does not
     * run either.
     */
    protected void showApplyBerrisDialog(final boolean isInstalled, int resInstallMsg) {
        View v = LayoutInflater.from(this).inflate(R.layout.layout_dialog_apply, null);
        TextView content = (TextView) v.findViewById(R.id.content);
        content.setText(resInstallMsg);

        displayArrowAnimation((ViewGroup) v.findViewById(R.id.arrowLayout));

        String thisPkgName = getPackageName();
        PackageManager pm = getPackageManager();

        try {
            Drawable themeIcon = pm.getApplicationIcon(thisPkgName);
            ApplicationInfo appInfo = pm.getApplicationInfo(thisPkgName, 0);
            CharSequence themeName = pm.getApplicationLabel(appInfo);

            TextView tvAppName = (TextView) v.findViewById(R.id.app_name);
            tvAppName.setText(themeName);

            ImageView ivIcon = (ImageView) v.findViewById(R.id.app_icon);
            ivIcon.setImageDrawable(themeIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return;
        }

        // Not cancelable, so the dialog only closes through one of its two buttons.
        new AlertDialog.Builder(
                new ContextThemeWrapper(this, R.style.DialogInstall))
                .setView(v)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With the host installed, the host's theme-apply activity is started with
                        // this package and class name; otherwise the host's URL is opened in a
                        // browser. The activity finishes either way.
                        if (isInstalled) {
                            Intent intent = new Intent();
                            intent.setComponent(new ComponentName(getHostPackageName(), "com.ss.berris.themes.ThemeApplyHelperActivity"));
                            intent.putExtra("packageName", getPackageName());
                            intent.putExtra("className", BaseBerrisLauncher.this.getClass().getName());
                            intent.putExtra("from", "Apply");
                            BaseBerrisLauncher.this.startActivity(intent);
                        } else {
                            String url = HostUtils.getHostBaseUrl(BaseBerrisLauncher.this, getHostPackageName(), getPackageName());
                            log("url->" + url);
                            WebsiteUtil.start(BaseBerrisLauncher.this, url);
                        }
                        finish();
                    }
                })
                .setNegativeButton(R.string.later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Runs after either button. It calls the parent's onSystemReady directly,
                    // because calling this class's override would show the dialog again.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        BaseBerrisLauncher.super.onSystemReady();
                    }
                })
                .show();
    }

    @Override
    protected void buildConnection(Pipe pipe) {
        // Animates the current selection out before the parent builds the connection, but only for
        // BaseBerrisResultView.
        if (resultView instanceof BaseBerrisResultView) {
            ((BaseBerrisResultView) resultView).animateOut(mConsoleHelper.currentSelection());
        }
        super.buildConnection(pipe);
    }

    /**
     * Subclasses can override this to target a different host package for the check, the dialog
     * and the apply intent.
     */
    protected String getHostPackageName() {
        return "com.ss.berris";
    }

    @Override
    protected AbsIconPackManager getIpManager(String iconPack) {
        return new BerrisIconPackManager(that, iconPack, getIconMap());
    }

    /**
     * Empty by default; subclasses return the icon mapping passed to BerrisIconPackManager.
     */
    protected SparseIntArray getIconMap() {
        return new SparseIntArray();
    }

    @Override
    protected BasePipe getContactPipe() {
        return new ButtonStyleContactPipe(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hasDestroyed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        hasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        hasPaused = false;
    }

    /**
     * Set when a new intent delivered results, so that the next resume is skipped.
     */
    private boolean hasNewIntent = false;

    @Override
    public void resume(boolean hasMoved) {
        // The flag is consumed on the first resume call, so only one resume is skipped for each
        // delivered intent.
        if (hasNewIntent) {
            hasNewIntent = false;
            return;
        }

        super.resume(hasMoved);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("DefaultLauncher", "onNewIntent");
        // Only intents with an "apps" extra are handled; the flag is set before display so the
        // resume that follows does not override these results.
        if (intent != null && intent.hasExtra("apps")) {
            hasNewIntent = true;
            animateOnResultsDisplayed();
            ArrayList<Pipe> entities = intent.getParcelableArrayListExtra("apps");
            resultView.displayResult(entities);
        }
    }

}
