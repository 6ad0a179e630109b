/*
 * Shows a purchase prompt for a theme, with button labels, message text and click behaviour chosen
 * by the type passed to the constructor. showPurchaseDialog reports analytics first, then either
 * hands off to PremiumDialog or builds an AlertDialog filled with the icon and label of the
 * theme's package. The positive button opens GoPremiumDialog, and the negative button either sends
 * the user to the store (home type) or starts a purchase of this theme's SKU through
 * billingManager. Both purchase paths forward results to the caller's callback and close the
 * dialog once purchases update. If the theme's package cannot be found, the caller gets
 * onPurchaseCancelled(null) and no dialog appears.
 */
package app.billing

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.support.annotation.StringRes
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.aris.launcher.minimal.R
import com.ss.berris.store.StoreFragment
import com.ss.berris.themes.Theme
import indi.shinado.piping.bill.IBillManager
import indi.shinado.piping.bill.PurchaseItem
import indi.shinado.piping.bill.PurchaseItemCallback
import app.store.PremiumDialog
import com.ss.berris.analystics.Analystics

class ThemePurchaseDialog(
  private val activity: Activity,
  private val billingManager: IBillManager,
  private val theme: Theme,
  private val type: Int
) {
	
	/**
	 * These values are compared against type in label, in both button-text functions and in the
	 * click and cancel handling.
	 */
	companion object {
		
		val TYPE_HOME = 0
		val TYPE_STORE = 1
		val TYPE_APPLY = 2
		
	}
	
	/**
	 * Gives the analytics suffix for the type: type 1 yields "Store", so a positive click reports
	 * "StoreGoPremium"; any value other than 0, 1 or 2 yields "DK".
	 */
	private fun label(): String {
		return if (type == TYPE_STORE) "Store"
		else
			if (type == TYPE_HOME) "Home"
			else
				if (type == TYPE_APPLY) "Apply"
				else "DK"
		
	}
	
	/**
	 * Matches the negative click handler: the home type offers another theme by opening the store,
	 * and other types buy this theme.
	 */
	@StringRes
	private fun negativeButtonText(): Int = if (type == TYPE_HOME) R.string.choose_another_theme else R.string.buy
	
	@StringRes
	private fun positiveButtonText(): Int = if (type == TYPE_HOME) R.string.restore else R.string.free_trial
	
	@SuppressLint("SetTextI18n")
	fun showPurchaseDialog(callback: PurchaseItemCallback) {
		
		Analystics.report(activity, "ThemePurchaseDialog", label())
		Analystics.report(activity, "ThemePurchaseDialog", "name", theme.name)
		
		// When PremiumDialog is not available, nothing below runs.
		if (!(PremiumDialog.Companion).isAvailable()) {
			(PremiumDialog.Companion).checkArguments(activity, theme, billingManager, callback)
			return
		}
		
		val packageManager = activity.packageManager
		
		try {
			
			val icon = packageManager.getApplicationIcon(theme.packageName)
			val appInfo = packageManager.getApplicationInfo(theme.packageName, 0)
			val app_name = packageManager.getApplicationLabel(appInfo).toString()
			
			val dialog = AlertDialog.Builder(activity, com.ss.berris.lib.R.style.Theme_AppCompat_Dialog)
			  .setView(R.layout.layout_berris_dialog_purchase)
			  .setPositiveButton(positiveButtonText(), null)
			  .setNegativeButton(negativeButtonText(), null)
			  .create()
			
			// Listeners are set on the shown buttons instead of through the builder, so a click
			// does not close the dialog by itself; it closes only when a purchase update arrives
			// or when the home type leaves for the store.
			dialog.setOnShowListener {
				dialog.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
					Analystics.report(activity, "ThemePurchaseDialog", label() + "GoPremium")
					
					// A cancelled premium purchase leaves this dialog open so the user can pick
					// again; only an update dismisses it.
					GoPremiumDialog(activity, billingManager, object : PurchaseItemCallback {
						override fun onPurchaseCancelled(item: PurchaseItem?) {
							
							callback.onPurchaseCancelled(item)
						}
						
						override fun onPurchasesUpdated(item: PurchaseItem?) {
							callback.onPurchasesUpdated(item)
							dialog.dismiss()
						}
					}).show()
					
				}
				
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.setOnClickListener {
					if (type == TYPE_HOME) {
						dialog.dismiss()
						(StoreFragment.Companion).start(activity, null)
						activity.finish()
					} else {
						Analystics.report(activity, "ThemePurchaseDialog", "payPerTheme")
						
						billingManager.startPurchase(theme.getSku(), object : PurchaseItemCallback {
							override fun onPurchaseCancelled(item: PurchaseItem?) {
								callback.onPurchaseCancelled(item)
							}
							
							override fun onPurchasesUpdated(item: PurchaseItem?) {
								callback.onPurchasesUpdated(item)
								dialog.dismiss()
								
							}
						})
					}
					
				}
				
			}
			
			// The custom layout's views are looked up after show(), since the dialog installs its
			// content when first shown.
			dialog.show()
			
			(dialog.findViewById<View>(R.id.app_name) as TextView).text = app_name + " (" + theme.pricing() + ")"
			(dialog.findViewById<View>(R.id.app_icon) as ImageView).setImageDrawable(icon)
			
			// The home type swaps in restore wording and hides the promotion view; backing out of
			// the dialog opens the store and finishes the activity, like the negative button.
			if (type == TYPE_HOME) {
				(dialog.findViewById<View>(R.id.purchase_msg_title) as TextView).setText(R.string.restore_this_theme)
				(dialog.findViewById<View>(R.id.purchase_msg_content) as TextView).setText(R.string.free_trial_expired)
				dialog.findViewById<View>(R.id.purchase_msg_promotion)?.visibility = View.GONE
				
				dialog.setOnCancelListener {
					(StoreFragment.Companion).start(activity, null)
					activity.finish()
				}
			}
			
		} catch (e: PackageManager.NameNotFoundException) {
			// getApplicationIcon and getApplicationInfo throw this when no package has the theme's
			// packageName, and the caller sees it as a cancellation with a null item.
			e.printStackTrace()
			callback.onPurchaseCancelled(null)
		}
		
	}
	
}
