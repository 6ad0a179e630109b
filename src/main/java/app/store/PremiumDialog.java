/*
 * Shows a welcome dialog that offers two paths: composing an email to a fixed support address, or
 * redeeming a premium code through a RedeemPremiumHelper. The helper is created only when the code
 * button is tapped, and it is stored so that onActivityResult can forward results to it. The host
 * activity must pass its results through onActivityResult for the redeem flow to receive them. The
 * `then` callback runs directly after the email choice or a cancel, while on the code path it is
 * handed to the helper's start instead.
 */
package app.store;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;

import app.billing.PremiumBillingManager;

import com.aris.launcher.minimal.R;
import com.ss.berris.accounts.RedeemPremiumHelper;
import com.ss.berris.themes.Theme;

import indi.shinado.piping.bill.IBillManager;
import indi.shinado.piping.bill.PurchaseItemCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PremiumDialog {
    /**
     * Singleton companion, built through the marker constructor with a null marker.
     */
    public static final Companion Companion = new Companion(null);
    private final FragmentActivity activity;
    private final PremiumBillingManager billingManager;
    /**
     * Null until the premium-code button is tapped; each tap replaces it with a new helper.
     */
    private RedeemPremiumHelper redeemHelper;

    /**
     * Companion object
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns true without consulting any state.
         */
        public final boolean isAvailable() {
            return true;
        }

        /**
         * Only checks the four arguments for null, throwing on the first one missing; nothing is
         * stored or returned.
         */
        public final void checkArguments(Activity activity, Theme theme, IBillManager iBillManager, PurchaseItemCallback purchaseItemCallback) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(theme, "theme");
            Intrinsics.checkParameterIsNotNull(iBillManager, "billingManager");
            Intrinsics.checkParameterIsNotNull(purchaseItemCallback, "callback");
        }
    }

    /**
     * Both arguments are required; a null throws before either field is assigned.
     */
    public PremiumDialog(FragmentActivity fragmentActivity, PremiumBillingManager premiumBillingManager) {
        Intrinsics.checkParameterIsNotNull(fragmentActivity, "context");
        Intrinsics.checkParameterIsNotNull(premiumBillingManager, "billingManager");
        this.activity = fragmentActivity;
        this.billingManager = premiumBillingManager;
    }

    public final FragmentActivity getActivity() {
        return this.activity;
    }

    public final PremiumBillingManager getBillingManager() {
        return this.billingManager;
    }

    public final RedeemPremiumHelper getHelper() {
        return this.redeemHelper;
    }

    public final void setHelper(RedeemPremiumHelper redeemPremiumHelper) {
        this.redeemHelper = redeemPremiumHelper;
    }

    /**
     * Results that arrive before a helper exists are dropped.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        RedeemPremiumHelper redeemPremiumHelper = this.redeemHelper;
        if (redeemPremiumHelper != null) {
            redeemPremiumHelper.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public final void showWelcomeDialog(final Function0<Unit> then) {
        Intrinsics.checkParameterIsNotNull(then, "then");
        // The display event is reported once per call, before the dialog is built.
        RedeemPremiumHelper.Companion.report((Context) this.activity, "displayDialogAtHome");
        new AlertDialog.Builder((Context) this.activity).setTitle(R.string.title_welcome_aris_user)
                .setMessage(R.string.content_welcome_aris_user)
                .setPositiveButton(R.string.send_email, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chooser is started first, then the dialog is dismissed and `then`
                        // runs, without waiting for any email app to finish.
                        PremiumDialog.this.composeEmail();
                        dialog.dismiss();
                        then.invoke();
                    }
                }).setNegativeButton(R.string.premium_code, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The new helper is stored in the field before start is called, so
                        // onActivityResult reaches the helper that is running.
                        PremiumDialog.this.setHelper(new RedeemPremiumHelper(PremiumDialog.this.getActivity(), PremiumDialog.this.getBillingManager()));
                        RedeemPremiumHelper helper = PremiumDialog.this.getHelper();
                        // The field was set on the line above, so this check cannot trip; it only
                        // keeps the non-null contract for the call below.
                        if (helper == null) {
                            Intrinsics.throwNpe();
                        }
                        // `then` is handed to the helper rather than invoked here, so it runs
                        // whenever the helper calls it.
                        helper.start(then);
                        dialog.dismiss();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A cancel, such as the back key, also runs `then`, so the caller
                        // continues even when no button was chosen.
                        then.invoke();
                    }
                }).show();
    }

    private final void composeEmail() {
        // Builds a SENDTO mail intent with an empty body and subject, wrapped in a chooser titled
        // with the send_email string.
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", "");
        intent.putExtra("android.intent.extra.TITLE", "Aris Premium");
        intent.setData(Uri.parse("mailto:support@mail.example"));
        intent.putExtra("android.intent.extra.SUBJECT", "");
        this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.send_email)));
    }
}
