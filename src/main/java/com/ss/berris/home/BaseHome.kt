/*
 * A launcher home activity that hosts a theme plugin through DLProxyImpl and forwards its own
 * callbacks to the plugin activity. On create, it reads the saved launcher intent and looks up the
 * chosen theme, first in the local database and then in the remote "Theme" table. Paid themes go
 * through a purchase check or purchase dialog before the plugin APK is loaded and proxied. Once a
 * plugin attaches, most lifecycle, key, menu and result callbacks reach mRemoteActivity before the
 * base handling runs. Resource, asset, class loader and theme lookups return the plugin's values
 * whenever impl supplies them, while nativeResources and nativeContext keep access to the host's
 * own resources.
 */
package com.ss.berris.home

import android.app.Activity
import android.app.admin.DevicePolicyManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.content.res.Resources
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.view.ContextThemeWrapper
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

import com.activeandroid.query.Select
import com.aris.launcher.minimal.R
import com.ryg.dynamicload.DLPlugin
import com.ryg.dynamicload.internal.DLIntent
import com.ryg.dynamicload.internal.DLPluginManager
import com.ryg.dynamicload.internal.DLProxyImpl
import com.ss.berris.IDialog
import com.ss.berris.analystics.Analystics
import com.ss.berris.helper.BerrisUtils
import com.ss.berris.store.StoreFragment
import com.ss.berris.store.StorePreferences
import com.ss.berris.themes.Theme
import com.ss.berris.themes.ThemeHelper
import com.ss.berris.updates.UpdateChecker
import com.ss.common.Logger
import com.ss.common.base.ActivityHelper

import app.billing.PremiumBillingManager
import app.billing.ThemePurchaseDialog
import app.store.PremiumDialog

import indi.shinado.piping.bill.PurchaseHistoryCallback
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bill.SkusQueryCallback
import indi.shinado.piping.config.InternalConfigs
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory

import java.util.Arrays
import java.util.Date

/**
 * Implements DLProxy so the proxy can call attach and getTargetPackageName, and IDialog through
 * displayDialog.
 */
abstract class BaseHome : FragmentActivity(), DLProxyImpl.DLProxy, IDialog {

    /**
     * Assigned at the start of doCreate; supplies the saved launcher intent and records whether
     * the launcher is alive.
     */
    lateinit var preference: LauncherPref
    /**
     * Set only by attach and null until then, so every forwarding callback checks it first.
     */
    var mRemoteActivity: DLPlugin? = null
    /**
     * Read from the saved intent; compared in the package receiver, used for the APK path in
     * loadTheme and returned by getTargetPackageName.
     */
    var pluginPkg: String? = null
    val TAG = "BerrisHOME"

    /**
     * The loading dialog shown while availability is checked; null when none is showing.
     */
    var progressDialog: AlertDialog? = null
    /**
     * Created only when the welcome dialog is shown; onActivityResult forwards results to it.
     */
    var dimensionHelper: PremiumDialog? = null
    /**
     * Null until loadTheme runs; while it is null, the resource and class loader getters fall back
     * to the host.
     */
    private var impl: DLProxyImpl? = null
    lateinit var billingManager: PremiumBillingManager
    lateinit var configurations: InternalConfigs

    /**
     * Started only after a theme loads successfully, and released in onDestroy.
     */
    private val updateChecker = UpdateChecker()

    /**
     * On ACTION_PACKAGE_ADDED for the current plugin package, it relaunches this activity with its
     * own intent and finishes, so the reinstalled theme is loaded again; other packages and
     * removals are only logged.
     */
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A data string "package:com.example.theme" becomes "com.example.theme".
            val pkg = intent.dataString.replace("package:", "")
            Logger.d(TAG, "$pkg installed")
            if (intent.action == Intent.ACTION_PACKAGE_ADDED) {
                if (pkg == pluginPkg) {
                    Logger.d(TAG, "theme $pkg updated")
                    startActivity(this@BaseHome.intent)
                    finish()
                }
            }

        }
    }

    /**
     * A new wrapper is built on each access; it keeps the host resources even after getResources
     * starts returning the plugin's.
     */
    private val nativeContext: Context get() = object : ContextWrapper(this){
        override fun getResources(): Resources {
            return nativeResources
        }
    }
    /**
     * Calling super bypasses this class's getResources override, so this returns the host's
     * resources even once impl exists.
     */
    val nativeResources: Resources get() = super@BaseHome.getResources()

    private fun checkAvailability(dlIntent: DLIntent) {
        displayLoadingDialog()
        // executeSingle yields null when no local row has this package name, which sends the
        // lookup to the remote query.
        val query = Select().from(Theme::class.java).where("packageName = ?", dlIntent.pluginPackage)
                .executeSingle<Theme>()
        if (query == null) {//if theme not found
            val query = SaasFactory.getQuery(this, "Theme")
            query.equalTo("cPackageName", dlIntent.pluginPackage).find(object : IFoundCallback {
                override fun found(objects: List<ISObject>?) {
                    // A theme with no remote record is treated as free, built from the intent's
                    // package and class.
                    if (objects == null || objects.isEmpty()) {//record not found, always display
                        onThemeAvailable(Theme().apply {
                            packageName = dlIntent.pluginPackage
                            className = dlIntent.pluginClass
                        })
                        return
                    }
                    // Only the first remote match is used.
                    val theme = Theme(objects[0])
                    if (!theme.isFree) {
                        checkPurchase(theme)
                    } else {
                        onThemeAvailable(theme)
                    }

                }

                override fun onFailed() {

                }
            })
        } else {
            Logger.d(TAG, "theme available")
            if (!query.isFree) {
                checkPurchase(query)
            } else {
                onThemeAvailable(query)
            }
        }
    }

    /**
     * The theme becomes available if any purchase item matches its sku or is premium; otherwise,
     * or when items is null, the purchase dialog is shown.
     */
    private fun checkPurchase(theme: Theme) {
        Logger.d(TAG, "theme not free")
        billingManager.checkPurchases(this, Arrays.asList(theme), object : PurchaseHistoryCallback {
            override fun onPurchasesUpdated(items: MutableList<PurchaseItem>?) {
                items?.let {
                    it.filter {
                        it.skuId == theme.sku || it.isPremium
                    }
                            .forEach {
                                // The return leaves onPurchasesUpdated from inside the inline
                                // forEach, so only the first matching item is handled and the
                                // purchase dialog is skipped.
                                theme.purchased()//purchase theme
                                onThemeAvailable(theme)
                                return
                            }
                }
                displayPurchaseDialog(theme)
            }
        }, object : SkusQueryCallback {
            override fun onSkuDetailsResponse(list: MutableList<SkuItem>?) {
                // Only updates the displayed price; it does not affect availability.
                list?.firstOrNull { it.sku == theme.sku }?.let { theme.setPrice(it.price) }
            }
        })
    }

    /**
     * Can be called when no dialog is showing, because of the null-safe dismiss.
     */
    private fun dismissLoadingDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }

    /**
     * Replaces the progressDialog reference without dismissing an earlier dialog.
     */
    private fun displayLoadingDialog(titleRes: Int = R.string.applying) {
        progressDialog = AlertDialog.Builder(BerrisContextThemeWrapper(this, com.ss.berris.lib.R.style.Theme_AppCompat_Dialog))
                .setTitle(titleRes)
                .setView(R.layout.dialog_loading)
                .show()
    }

    private fun displayPurchaseDialog(theme: Theme) {
        Logger.d(TAG, "displayPurchaseDialog")
        // Only a completed purchase marks the theme and continues loading; a cancel does nothing.
        ThemePurchaseDialog(this, billingManager, theme, ThemePurchaseDialog.TYPE_HOME).showPurchaseDialog(
                object : PurchaseItemCallback {
                    override fun onPurchaseCancelled(item: PurchaseItem?) {
                    }

                    override fun onPurchasesUpdated(item: PurchaseItem) {
                        theme.purchased()
                        onThemeAvailable(theme)
                    }
                }
        )
    }

    /**
     * Reads the saved intent; with an empty package, it shows an error, then opens the store and
     * finishes instead of loading.
     */
    private fun doCreate() {
        preference = LauncherPref(this)
        val intent = preference.launcherIntent
        pluginPkg = intent.pluginPackage
        //oops, something wrong happened, or user didn't choose a theme ever
        if (pluginPkg!!.isEmpty()) {

            // The dismiss listener is set on the dialog that was shown, so pressing OK or any
            // other dismissal opens the store and finishes this activity.
            AlertDialog.Builder(ContextThemeWrapper(this, com.ss.berris.lib.R.style.Theme_AppCompat_Dialog))
                    .setTitle(R.string.str_oops)
                    .setMessage(R.string.theme_not_selected)
                    .setPositiveButton(R.string.ok, null)
                    .show()
                    .setOnDismissListener {
                        (StoreFragment.Companion).start(this,null)
                        finish()
                    }

            return
        }

        // Loading continues asynchronously from here through onThemeAvailable.
        checkAvailability(intent)

    }

    /**
     * Order matters: the extras go onto this activity's intent before impl.onCreate reads that
     * intent, and the APK is loaded before the proxy is created.
     */
    private fun loadTheme(theme: Theme) {
        val className = theme.className
        //add necessary extra for plugin activity
        intent.putExtra("extra.package", pluginPkg)
        intent.putExtra("extra.class", className)
        //dynamic launch the theme
        val pluginManager = DLPluginManager.getInstance(this)
        pluginManager.loadApk(ThemeHelper.getAppPath(pluginPkg!!, this))
        ActivityHelper.prepare(this)
        impl = DLProxyImpl(this)
        preference.setLauncherAlive(true)
        // onThemeLoadSucceed runs only when the proxy reports a successful onCreate.
        if (impl!!.onCreate(intent)) {
            onThemeLoadSucceed()
        }
    }

    /**
     * User has purchased certain theme to use, or it is acceptable to use it
     * @param theme theme to be loaded
     */
    private fun onThemeAvailable(theme: Theme) {
        // Closes the loading dialog; if the "com.ss.aris" package is installed and the
        // configuration reports first use of "display4ArisUser", loading waits for the welcome
        // dialog's callback.
        Logger.d(TAG, "onThemeAvailable")
        dismissLoadingDialog()

        //if aris launcher installed, show a dialog once before loading
        if (BerrisUtils.checkPackage(this, "com.ss.aris")) {
            if (configurations.isFirstTimeUsing("display4ArisUser")) {
                dimensionHelper = PremiumDialog(this, billingManager)
                dimensionHelper!!.showWelcomeDialog {
                    loadTheme(theme)
                }
                return
            }
        }

        loadTheme(theme)
    }

    /**
     * Runs after the plugin loads: the remote preload first, then the update check, which is given
     * host resources.
     */
    private fun onThemeLoadSucceed() {

        preloadThemes()

        //lastly start update checker
        updateChecker.check(nativeContext)
    }

    /**
     * Fetches remote themes updated after the stored last update time, newest first, and stores
     * them as theme records.
     */
    private fun preloadThemes(){
        val preferences = StorePreferences(this)
        if(preferences.shouldPreloadThemes()){
            val last = Date(preferences.lastUpdateTime())
            val query = SaasFactory.getQuery(this, "Theme")

            query.greaterThan("updatedAt", last)
                    .orderByDescending("updatedAt")
                    .find(object : IFoundCallback {

                        override fun found(objects: MutableList<out ISObject>?) {
                            // An empty or null result returns before finishLoadThemes is called.
                            if (objects == null || objects.isEmpty()) {
                                return
                            }
                            //theme to be loaded
                            preferences.finishLoadThemes()
                            val remote = objects.map { Theme(it) }
                            preferences.updateThemeRecords(remote)
                        }

                        override fun onFailed() {
                        }
                    })
        }
    }


    /**
     * The plugin is told first; the default back handling then always runs.
     */
    override fun onBackPressed() {
        mRemoteActivity?.onBackPressed()
        super.onBackPressed()
    }

    override fun getAssets(): AssetManager {
        // Resource lookups switch to the plugin's as soon as loadTheme creates impl.
        return impl?.assets ?: super.getAssets()
    }

    override fun getClassLoader(): ClassLoader {
        return impl?.classLoader ?: super.getClassLoader()
    }

    override fun getResources(): Resources {
        return impl?.resources ?: super.getResources()
    }

    override fun getTheme(): Resources.Theme? {
        return impl?.theme ?: super.getTheme()
    }

    override fun getTargetPackageName(): String? {
        return pluginPkg
    }

    /**
     * billingManager and configurations must exist before doCreate, because checkPurchase and
     * onThemeAvailable use them; the receiver is registered even when no theme was selected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        UpdateHelper(this).doUpdateAtHome()

        billingManager = PremiumBillingManager(this)
        configurations = InternalConfigs(this)

        Logger.d(TAG, "onCreate. savedInstanceState == null? ${savedInstanceState == null}")
        Logger.d(TAG, "onCreate. action == ${intent?.action}")

        doCreate()
        registerReceiver()
    }

    /**
     * The plugin is destroyed first, then billing, the update checker, the alive flag and the
     * receiver are released; preference is set because doCreate always runs in onCreate.
     */
    override fun onDestroy() {
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onDestroy()
        }
        super.onDestroy()
        billingManager.disconnect()
        updateChecker.onDestroy()
        preference.setLauncherAlive(false)
        unregisterReceiver(mReceiver)
    }

    override fun onPause() {
        Analystics.onPause(this)
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onPause()
        }
        super.onPause()
    }

    override fun onRestart() {
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onRestart()
        }
        super.onRestart()
    }

    override fun onResume() {
        Analystics.onResume(this)
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onResume()
        }
        super.onResume()
    }

    /**
     * The plugin sees the new intent first; an extra named "restart" relaunches the activity.
     */
    override fun onNewIntent(intent: Intent) {
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onNewIntent(intent)
        }
        super.onNewIntent(intent)
        Logger.d(TAG, "onNewIntent")
        if (intent.hasExtra("restart")) {
            restart()
        }
    }

    /**
     * Finishes this activity and starts it again with the same intent
     */
    fun restart() {
        Logger.d(TAG, "restart")
        finish()
        // getIntent still holds the launching intent, with the extras from loadTheme, because
        // onNewIntent here does not call setIntent.
        startActivity(intent)
    }

    override fun onStart() {
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onStart()
        }
        super.onStart()
    }

    override fun onStop() {
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onStop()
        }
        super.onStop()
    }

    // Call Back Methods
    override fun attach(remoteActivity: DLPlugin, pluginManager: DLPluginManager) {
        // Keeps the plugin activity for forwarding; the plugin manager argument is not used.
        mRemoteActivity = remoteActivity
    }

    /**
     * The plugin gets the result first, then the welcome dialog helper; a successful
     * REQUEST_CODE_LOCK result locks the screen through DevicePolicyManager.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onActivityResult(requestCode, resultCode, data)
        }
        dimensionHelper?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE_LOCK && resultCode == Activity.RESULT_OK) {
            (getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager).lockNow()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onCreateOptionsMenu(menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onOptionsItemSelected(item)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * HOME is consumed with no action, and BACK is forwarded, but the plugin's answer is ignored
     * and true is returned; other keys are handled by the plugin if it returns true, else by the
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_HOME -> {
            }
            KeyEvent.KEYCODE_BACK -> {
                if (mRemoteActivity != null) {
                    mRemoteActivity!!.onKeyDown(keyCode, event)
                }
            }
            else -> {
                return if (mRemoteActivity != null && mRemoteActivity!!.onKeyDown(keyCode, event)) {
                    true
                } else {
                    super.onKeyDown(keyCode, event)
                }
            }
        }
        return true
    }

    override fun onSaveInstanceState(outState: Bundle) {
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onSaveInstanceState(outState)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onRestoreInstanceState(savedInstanceState)
        }
        super.onRestoreInstanceState(savedInstanceState)
    }

    /**
     * The result of super is discarded; the plugin's result is returned, or false when no plugin
     * is attached.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        super.onTouchEvent(event)
        return mRemoteActivity?.onTouchEvent(event) ?: false
    }

    override fun onWindowAttributesChanged(params: WindowManager.LayoutParams) {
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onWindowAttributesChanged(params)
        }
        super.onWindowAttributesChanged(params)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (mRemoteActivity != null) {
            mRemoteActivity!!.onWindowFocusChanged(hasFocus)
        }
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Only forwarded; the base implementation is not called.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        mRemoteActivity?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The button text comes from nativeResources so that the host's string is used even while
     * getResources returns plugin resources.
     */
    override fun displayDialog(view: View) {
        AlertDialog.Builder(BerrisContextThemeWrapper(this, com.ss.berris.lib.R.style.Theme_AppCompat_Dialog))
                .setView(view)
                .setPositiveButton(nativeResources.getString(R.string.dismiss), null)
                .show()
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package broadcasts carry package: data URIs, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package")

        registerReceiver(mReceiver, filter)
    }

    /**
     * The request code onActivityResult checks before locking the screen.
     */
    val REQUEST_CODE_LOCK = 1023
}
