/*
 * Applies the theme whose package name arrives in the intent, looking it up first in the local
 * Theme table and then on the server. A free theme is applied at once. A paid one first goes
 * through a purchase history check, then, if no matching SKU is found, a purchase dialog and a
 * confirmation dialog with an Apply button. Every apply ends in doApply: the preference is
 * written, the home screen is launched and the activity finishes. The loadingDialog field is
 * shared by the loading and confirmation dialogs, and the loading paths dismiss it before showing
 * the next step.
 */
package com.ss.berris.themes

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.billing.PremiumBillingManager
import app.billing.ThemePurchaseDialog
import com.activeandroid.query.Select
import com.aris.launcher.minimal.R
import com.ss.berris.analystics.Analystics
import com.ss.berris.helper.LaunchHelper
import com.ss.berris.home.LauncherPref
import com.ss.common.base.BaseActivity
import indi.shinado.piping.bill.PurchaseHistoryCallback
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import indi.shinado.piping.bill.SkuItem
import indi.shinado.piping.bill.SkusQueryCallback
import indi.shinado.piping.saas.IFoundCallback
import indi.shinado.piping.saas.ISObject
import indi.shinado.piping.saas.SaasFactory

class ThemeApplyHelperActivity : BaseActivity(){
    companion object {
        /**
         * The "from" extra is only sent to analytics in onCreate.
         */
        fun go(context: Context, packageName: String){
            val intent = Intent(context, ThemeApplyHelperActivity::class.java)
            intent.putExtra("packageName", packageName)
            intent.putExtra("from", "deepLink")
            context.startActivity(intent)
        }
    }

    /**
     * Holds whichever dialog is current, the loading dialog or, after a purchase, the confirmation
     * dialog, so dismissLoadingDialog closes either.
     */
    private var loadingDialog: AlertDialog? = null
    /**
     * Created only when a paid theme needs a purchase check, and disconnected in onDestroy.
     */
    private var billingManager: PremiumBillingManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val packageName = intent.getStringExtra("packageName")

        Analystics.report(this, "ThemePreviewImpl", "From", intent.getStringExtra("from"))

        // executeSingle gives the first stored row with this package name, or null when none
        // exists.
        var theme = Select()
                .from(Theme::class.java)
                .where("packageName = ?", packageName)
                .executeSingle<Theme>()

        if(theme == null){
            showLoadingDialog()
            SaasFactory.getQuery(this, Theme::class.java.simpleName)
                    .equalTo("cPackageName", packageName)
                    .find(object : IFoundCallback{
                        override fun found(results: MutableList<out ISObject>?) {
                            // Cancelled while loading: the activity is finishing.
                            if (isFinishing) return
                            dismissLoadingDialog()
                            // Only the first match is used. With no match, a bare theme is built
                            // from a "className" extra, which go() never sets. Without it the load
                            // failed.
                            if(results != null && results.isNotEmpty()){
                                // The server theme is built in memory and passed straight on, and
                                // this activity does not save it.
                                val theme =  Theme(results[0])
                                apply(theme)
                            }
                            else{
                                val className = intent.getStringExtra("className")
                                if(className != null){
                                    val theme = Theme()
                                    theme.packageName = packageName
                                    theme.className = className
                                    apply(theme)
                                } else onFailed()
                            }
                        }

                        // Also reached from found() when nothing matched, and it reports the
                        // failure and closes the activity.
                        override fun onFailed() {
                            dismissLoadingDialog()
                            Toast.makeText(this@ThemeApplyHelperActivity, R.string.msg_load_theme_failed, Toast.LENGTH_LONG).show()
                            finish()
                        }
                    })
        }
        else apply(theme)
    }

    private fun apply(theme: Theme) {
        // A theme with strPrice "" applies at once, while one priced "1.99" first checks purchase
        // history.
        if(theme.isFree()) doApply(theme)
        else doQueryPurchase(theme)
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun doQueryPurchase(theme: Theme) {
        showLoadingDialog()
        billingManager = PremiumBillingManager(this)
        billingManager!!.checkPurchases(this,  listOf(theme), object :PurchaseHistoryCallback{
            override fun onPurchasesUpdated(purchases: MutableList<PurchaseItem>?) {
                if(isFinishing) return
                if(purchases == null || purchases.isEmpty()){
                    displayPurchaseDialog(theme)
                }else{
                    for(purchased in purchases){
                        // Purchases are matched by SKU, such as "theme_dark_7", and purchased()
                        // clears the price before applying.
                        if(purchased.skuId == theme.getSku()){
                            theme.purchased()
                            doApply(theme)
                            return
                        }
                    }

                    displayPurchaseDialog(theme)
                }
            }
        },
                ThemeSkusQueryCallback(theme)
        )
    }

    private fun displayPurchaseDialog(theme: Theme) {
        dismissLoadingDialog()
        // Relies on billingManager being set by doQueryPurchase, the only path that reaches this
        // dialog.
        ThemePurchaseDialog(
                this,
                billingManager!!,
                theme, ThemePurchaseDialog.TYPE_APPLY
        ).showPurchaseDialog(object : PurchaseItemCallback{
            override fun onPurchasesUpdated(purchased: PurchaseItem?) {
                // A new purchase does not apply straight away, and the user confirms in the dialog
                // shown next.
                theme.purchased()
                showThemePurchasedDialog(theme)
            }

            override fun onPurchaseCancelled(purchase: PurchaseItem?) {
                finish()
            }
        })
    }

    private fun showThemePurchasedDialog(theme: Theme) {
        // Reassigning loadingDialog means the dismiss in doApply closes this dialog, and the
        // loading dialog was already dismissed in displayPurchaseDialog.
        loadingDialog = AlertDialog.Builder(ContextThemeWrapper(this, com.ss.berris.lib.R.style.Theme_AppCompat_Dialog))
                .setView(R.layout.layout_berris_dialog_apply)
                .setPositiveButton(com.ss.berris.lib.R.string.apply, object : DialogInterface.OnClickListener{
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        doApply(theme)
                    }

                })
                .show()

        val pm =  packageManager
        val pkg = theme.packageName
        // If the theme's app is not installed, getApplicationIcon throws, the error is logged and
        // the dialog keeps its layout defaults.
        try {
            val icon = pm.getApplicationIcon(pkg)
            val name = pm.getApplicationLabel(pm.getApplicationInfo(pkg, 0))
            (loadingDialog?.findViewById<View>(R.id.app_name) as TextView).text = name
            (loadingDialog?.findViewById<View>(R.id.app_icon) as ImageView).setImageDrawable(icon)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun doApply(theme: Theme) {
        // Free, already bought and newly bought themes all end here.
        dismissLoadingDialog()
        LauncherPref(this).apply(theme)
        LaunchHelper(this).launchHome()
        finish()
    }

    private fun showLoadingDialog() {
        // The dialog is built on the first call. Later calls show it again.
        loadingDialog?.show()
        if(loadingDialog == null){
            loadingDialog = AlertDialog.Builder(ContextThemeWrapper(this, com.ss.berris.lib.R.style.Theme_AppCompat_Dialog))
                    .setTitle(R.string.apply_theme)
                    .setMessage(R.string.loading_information)
                    .setView(ProgressBar(this, null))
                    .setPositiveButton(R.string.cancel, object : DialogInterface.OnClickListener{
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            dialog?.dismiss()
                            finish()
                        }

                    })
                    .show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Free themes never create billingManager, so it can be null here.
        billingManager?.disconnect()
    }

    // Applies the queried store price to the theme
    private class ThemeSkusQueryCallback(private val theme: Theme) : SkusQueryCallback {
        override fun onSkuDetailsResponse(items: MutableList<SkuItem>?) {
            // Takes the first store item whose SKU matches and passes its price to setPrice. A
            // null list or no match leaves the price unchanged.
            items?.firstOrNull { it.sku == theme.getSku() }?.let { theme.setPrice(it.price) }
        }
    }
}
