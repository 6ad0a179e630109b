/*
 * Drives the store preview of one theme: it fills a name view, a tag row and a button row, and
 * wires each button to a download, install, try, apply, buy, update or uninstall action. refresh
 * rebuilds both rows from scratch. It works from whether the package is installed, whether it is
 * the launcher's current plugin, whether a newer version exists and whether the file is already on
 * disk. onCreate registers a package add/remove receiver and draws the first state. onDestroy sets
 * destroyed, so late purchase callbacks are ignored, stops the downloader and unregisters that
 * receiver. change points the same views at another theme and redraws.
 */
package com.ss.berris.store

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.content.FileProvider
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.aris.launcher.minimal.R
import com.liulishuo.filedownloader.FileDownloader
import com.ss.berris.analystics.Analystics
import com.ss.berris.helper.BerrisUtils
import com.ss.berris.helper.LaunchHelper
import com.ss.berris.home.LauncherPref
import com.ss.berris.themes.Theme
import com.ss.berris.themes.ThemeDownloadHelper
import com.ss.common.Logger

import app.billing.ThemePurchaseDialog
import indi.shinado.piping.bill.IBillManager
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.config.InternalConfigs

import java.io.File

/**
 * theme is a var that change can replace; the receiver and every click handler read it when they
 * run, so they always act on the theme shown at that moment.
 */
class ThemePreviewImpl(val context: Activity, var theme: Theme, val billingManager: IBillManager,
                       val buttonGroup: ViewGroup, val tagGroup: ViewGroup, val nameTv: TextView) {


    val TAG = "ThemePreviewImpl"
    var destroyed = false
    val downloader = ThemeDownloadHelper(context)
    /**
     * Read once at construction, and isCurrentTheme compares against this snapshot, so apply does
     * not change the Applied state for this instance.
     */
    val currentPackage = LauncherPref(context).launcherIntent.pluginPackage

    private fun isDownloading(): Boolean = FileDownloader.getImpl().create(theme.url).isRunning()

    // Refreshes the buttons when the previewed theme gets installed or removed
    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val pm = context.packageManager
            if (intent.action == Intent.ACTION_PACKAGE_ADDED) {
                // The broadcast data string has the form "package:<name>", and stripping the
                // prefix leaves the bare package name.
                val packageName = intent.dataString.replace("package:", "")
                var appInfo: ApplicationInfo? = null
                try {
                    appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }

                // An unresolvable package leaves appInfo null, so the comparison fails and nothing is
                // redrawn.
                if (appInfo?.packageName == theme.packageName) {
                    refresh(true)
                }

            } else if (intent.action == Intent.ACTION_PACKAGE_REMOVED) {
                val packageName = intent.dataString.replace("package:", "")

                // A removed package can no longer be looked up, so it is compared by name instead
                // of through getApplicationInfo.
                if (packageName == theme.packageName) {
                    refresh(false)
                }
            }
        }

    }

    private fun isCurrentTheme(): Boolean = theme.packageName == currentPackage

    private fun addInstallButton() {
        val tv = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        tv.setText(R.string.install)
        tv.setOnClickListener {
            install(theme)
        }
        buttonGroup.addView(tv)
    }

    private fun addUninstallButton() {
        val tv = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        tv.setText(R.string.uninstall)
        tv.setOnClickListener {
            uninstall(theme)
        }
        buttonGroup.addView(tv)
    }

    private fun addUpdateButton() {
        val tv = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        tv.setText(R.string.update)
        tv.setOnClickListener {
            download(theme)
        }
        buttonGroup.addView(tv)
    }

    private fun addTryButton() {
        val tv = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        tv.setText(R.string.try_on)
        tv.setOnClickListener {
            tryIt(theme)
        }
        buttonGroup.addView(tv)
    }

    /**
     * An update exists only if the theme's versionCode is higher than the installed one, e.g.
     * theme 5 over installed 3 gives true. Not installed throws NameNotFoundException and gives
     * false, and a null package info falls back to Int.MAX_VALUE, which also gives false.
     */
    private fun needUpdate() = try {
        val pi = context.packageManager.getPackageInfo(theme.packageName, 0)
        theme.versionCode > (pi?.versionCode ?: Int.MAX_VALUE)
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * installed says whether the theme package is on the device. Buttons appear in the order they
     * are added. Applied gives [update], uninstall. Installed gives apply or buy, try, [update],
     * uninstall. Otherwise it is install if the file is downloaded, else download.
     */
    private fun refresh(installed: Boolean) {
        nameTv.text = theme.name

        // Both rows are cleared first so that repeated refresh calls replace the views instead of
        // stacking them.
        tagGroup.removeAllViews()
        buttonGroup.removeAllViews()

        // Feature tags come first, and the Applied or Installed status tag is appended after them.
        addTags()

        val hasUpdate = needUpdate()
        if (isCurrentTheme()) {
            tagGroup.addView(getTagView(R.string.applied))
            if (hasUpdate) {
                addUpdateButton()
            }
            addUninstallButton()
        } else {
            if (installed) {
                if (theme.isFree()) {
                    addApplyButton()
                } else {
                    addBuyButton()
                }
                addTryButton()
                tagGroup.addView(getTagView(R.string.installed))
                if (hasUpdate) {
                    addUpdateButton()
                }
                addUninstallButton()
            } else {
                // Not installed: an APK already on disk only needs installing, otherwise it must
                // be fetched first.
                if (theme.hasDownloaded()) {
                    addInstallButton()
                } else {
                    addDownloadButton()
                }


            }
        }
    }

    private fun addTags() {
        val tags = theme.getFeatures()
        for (tag in tags) {
            tagGroup.addView(getTagView(tag))
        }
    }

    private fun refreshPrice() {
        // Installation is checked again here, so the rebuilt row follows both the device state and
        // whatever theme.purchased() recorded.
        refresh(BerrisUtils.checkPackage(context, theme.packageName))
    }

    private fun registerReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED)
        // Package broadcasts carry a package: URI, and a filter with actions but no data scheme
        // would not match intents that carry data.
        filter.addDataScheme("package")
        context.registerReceiver(mReceiver, filter)
    }

    private fun addDownloadButton() {
        val tv = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        // The tag lets findDownloadButton find this view again to disable it, show progress and
        // swap it out when the download ends.
        tv.tag = "download"
        tv.setText(R.string.download)
        tv.setOnClickListener {
            download(theme)
        }
        buttonGroup.addView(tv)
    }

    private fun addApplyButton() {
        val tv = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        tv.setText(com.ss.berris.lib.R.string.apply)
        tv.setOnClickListener {
            apply(theme)
        }
        buttonGroup.addView(tv)
    }

    private fun addBuyButton() {
        val tv = LayoutInflater.from(context).inflate(R.layout.layout_store_button, buttonGroup, false) as TextView
        // The label is the buy string followed by the theme's price text.
        tv.setText(context.getString(R.string.buy) + " " + theme.pricing())
        tv.setOnClickListener {
            buy(theme)
        }
        buttonGroup.addView(tv)
    }

    private fun buy(theme: Theme) {
        log("sku:" + theme.sku)

        Analystics.report(context, TAG, "Buy", theme.name)
        val dialog = ThemePurchaseDialog(context, billingManager, theme, ThemePurchaseDialog.TYPE_STORE)
        dialog.showPurchaseDialog(object : PurchaseItemCallback {
            override fun onPurchaseCancelled(purchaseItem: PurchaseItem?) {

            }

            override fun onPurchasesUpdated(purchaseItem: PurchaseItem?) {
                // Either the theme's own sku or a premium purchase unlocks it. The destroyed check
                // keeps the views from being touched after onDestroy.
                if (!destroyed && purchaseItem != null && (purchaseItem.skuId == theme.sku || purchaseItem.isPremium)) {
                    theme.purchased()
                    refreshPrice()
                }
            }
        })
    }

    private fun apply(theme: Theme) {
        Analystics.report(context, TAG, "From", "Store")
        Analystics.report(context, TAG, "Apply", theme.name)

        // Stores the theme as the launcher's choice first, then applies the theme's
        // configurations, if any, under its package name.
        LauncherPref(context).apply(theme)

        val configurations = theme.getConfigurations()
        if (configurations != null)
            InternalConfigs(context, theme.packageName).apply(configurations)

        Logger.d(TAG, "apply: " + theme.packageName)
        // The activity finishes only when launching home succeeded, so on failure the user stays
        // on the preview.
        if (LaunchHelper(context).launchHome()) {
            context.finish()
        }
    }

    private fun getTagView(tagResId: Int): View = getTagView(context.getString(tagResId))

    private fun getTagView(tag: String): View {
        val tv = LayoutInflater.from(context).inflate(R.layout.layout_tag, tagGroup, false) as TextView
        tv.text = tag
        return tv
    }


    private fun findDownloadButton(): TextView? {
        return buttonGroup.findViewWithTag("download") as TextView?
    }

    private fun download(theme: Theme) {
        // The same method serves the Update and Download buttons, and needUpdate decides which
        // analytics label is sent.
        if (needUpdate()) {
            Analystics.report(context, TAG, "Update", theme.name)
        } else {
            Analystics.report(context, TAG, "Download", theme.name)
        }
        // A theme with no download URL is handed to BerrisUtils.launchByPackageName instead, and
        // no download starts.
        if (theme.url.isEmpty()) {
            BerrisUtils.launchByPackageName(context, theme.packageName)
            return
        }
        // Only the tagged download button is disabled. onFaile restores a fresh download button,
        // and onComplete replaces it with an install button.
        findDownloadButton()?.isEnabled = false

        downloader.download(theme, object : ThemeDownloadHelper.OnDownloadCallback {
            override fun onFaile() {
                buttonGroup.removeView(findDownloadButton())
                addDownloadButton()
            }

            override fun onComplete() {
                buttonGroup.removeView(findDownloadButton())
                addInstallButton()
            }

            override fun onProgress(progress: Int) {
                // Shows the raw percentage, e.g. 42 becomes "42%".
                findDownloadButton()?.text = "$progress%"
            }

        })

        // The downloading label stays until the first onProgress call overwrites it with a
        // percentage.
        findDownloadButton()?.setText(R.string.downloading)
    }


    private fun tryIt(theme: Theme) {
        Analystics.report(context, TAG, "Try", theme.name)
        val intent = Intent()
        // Starts the theme's own activity explicitly by package and class name, with the
        // fromPreview extra set so it can tell it was opened from here.
        intent.component = ComponentName(theme.packageName, theme.className)
        intent.putExtra("fromPreview", true)
        context.startActivity(intent)
    }

    private fun install(theme: Theme) {
        val intent = Intent(Intent.ACTION_VIEW)
        val apkFile = File(theme.getFilePath())
        // The authority is this app's package name plus ".provider" and has to match a
        // FileProvider declared with that authority, or getUriForFile throws.
        val uri = FileProvider.getUriForFile(context, context.applicationContext.packageName + ".provider", apkFile)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        // Lets the package installer read the content URI, which it could not open otherwise.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }

    /**
     * Returns true only when the package is present and the system delete screen was started; the
     * click handler ignores the result.
     */
    private fun uninstall(theme: Theme): Boolean {
        if (BerrisUtils.checkPackage(context, theme.packageName)) {
            context.startActivity(Intent(Intent.ACTION_DELETE, Uri.fromParts("package", theme.packageName, null)))
            return true
        }
        return false
    }

    private fun log(content: String) {
        Logger.d(TAG, content)
    }

    /**
     * The receiver is not registered again; it reads the theme field, so it follows the new theme
     * automatically.
     */
    fun change(theme: Theme) {
        this.theme = theme
        refresh(BerrisUtils.checkPackage(context, theme.packageName))
    }

    fun onCreate() {
        // The receiver is registered before the first draw so that install or uninstall events are
        // not missed while the screen is shown.
        registerReceiver()
        refresh(BerrisUtils.checkPackage(context, theme.packageName))
    }

    /**
     * Must pair with onCreate: unregisterReceiver throws if the receiver was never registered.
     */
    fun onDestroy() {
        destroyed = true
        downloader.destroy()
        context.unregisterReceiver(mReceiver)
    }
}
