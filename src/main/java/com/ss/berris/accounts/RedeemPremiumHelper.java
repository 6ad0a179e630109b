/*
 * Walks a user through redeeming a premium code. start shows an entry dialog, and redeem looks the
 * code up in the remote "Premium" table. loginForRedeem then signs the user in and either binds an
 * unowned code to that account or checks that the stored owner matches. redeemSucceed or
 * redeemFailed ends the flow. A loading dialog held in progressDialog covers the lookup and login,
 * and both outcome methods dismiss it before showing a result dialog. The host activity must
 * forward its onActivityResult here so the login can complete.
 */
package com.ss.berris.accounts;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.EditText;

import auth.AccountLogin;
import app.billing.PremiumBillingManager;

import com.aris.launcher.minimal.R;
import com.ss.berris.analystics.Analystics;
import com.ss.berris.billings.PremiumChangeEvent;

import indi.shinado.piping.saas.IFoundCallback;
import indi.shinado.piping.saas.ISObject;
import indi.shinado.piping.saas.ISucceedCallback;
import indi.shinado.piping.saas.SaasFactory;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

public final class RedeemPremiumHelper {

    /**
     * Holds report, through which each analytics event in the flow is sent.
     */
    public static final Companion Companion = new Companion(null);
    private final PremiumBillingManager billManager;
    /**
     * Created on the first loginForRedeem call and reused afterwards; it also receives the
     * forwarded activity results and can be replaced through setLogin.
     */
    private AbsLogin login;
    /**
     * The loading dialog shown while the code is looked up and the user logs in; it is null when
     * none is showing.
     */
    private AlertDialog progressDialog;
    private final FragmentActivity activity;

    public RedeemPremiumHelper(FragmentActivity activity, PremiumBillingManager billManager) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(billManager, "billManager");
        this.activity = activity;
        this.billManager = billManager;
    }

    private void dismissLoadingDialog() {
        // Clearing the field after dismissing makes a repeat call do nothing.
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Wraps the activity in the AppCompat dialog theme and keeps the shown dialog in
     * progressDialog so dismissLoadingDialog can close it later.
     */
    private void displayLoadingDialog(int titleRes) {
        progressDialog = new AlertDialog
                .Builder(new ContextThemeWrapper(activity, com.ss.berris.lib.R.style.Theme_AppCompat_Dialog))
                .setTitle(titleRes)
                .setView(R.layout.dialog_loading)
                .show();
    }

    public final FragmentActivity getActivity() {
        return activity;
    }

    public final AbsLogin getLogin() {
        return login;
    }

    public final AlertDialog getProgressDialog() {
        return progressDialog;
    }

    /**
     * userId is the owner stored on obj, and it is null or empty when the code has not been
     * claimed. login.login() starts the sign-in, and the listener receives the result, writes to
     * obj when needed and ends in redeemSucceed or redeemFailed.
     */
    private void loginForRedeem(String userId, String code, ISObject obj, Function0<Unit> then) {
        Companion.report(activity, "login");
        // The login and its listener are built only once. Later calls reuse the same AccountLogin
        // and the listener created by the first call.
        if (login == null) {
            login = new AccountLogin(activity, new AbsLogin.OnLoginResultListener() {
                @Override
                public void onFailed() {
                    redeemFailed(R.string.failed, then);
                }

                @Override
                public void onSucceed(String platform, UserInfo userInfo, String accessToken) {
                    if (userInfo != null) {
                        if (userId == null || userId.length() <= 0) {
                            // the code has no owner yet: bind it to the logged-in user
                            obj.put("userId", userInfo.id);
                            obj.put("nickname", userInfo.nickName);
                            obj.put("email", userInfo.email);
                            obj.put("platform", platform);
                            // The ownership fields are persisted before success is reported, so
                            // redeemSucceed runs only after the save callback confirms it; a
                            // failed save shows the generic failure message.
                            obj.save(new ISucceedCallback() {
                                @Override
                                public void onFail(String s) {
                                    Companion.report(activity, "failed2");
                                    redeemFailed(com.aris.launcher.minimal.R.string.failed, then);
                                }

                                @Override
                                public void onSucceed(String s) {
                                    Companion.report(activity, "redeem1stSucceed");
                                    redeemSucceed(code, then);
                                }
                            });
                        } else {
                            // A claimed code redeems only for its owner. For example, a stored
                            // userId "abc" with login id "abc" succeeds, while a login id "xyz"
                            // fails with the not-matched message.
                            if (Intrinsics.areEqual((Object) userId, (Object) userInfo.id)) {
                                Companion.report(activity, "userIdMatched");
                                redeemSucceed(code, then);
                            } else {
                                Companion.report(activity, "notMatch");
                                redeemFailed(R.string.redeem_user_not_matched, then);
                            }
                        }
                    }
                }
            });
        }
        // Runs on every call, whether the login was just created or reused.
        login.login();
    }

    /**
     * Before any login has been created, this does nothing.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (login != null) {
            login.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Only the first matching row is used if several rows share the code. A null or empty result
     * is reported as not found, and a query error as a generic failure.
     */
    private void redeem(String code, Function0<Unit> then) {
        Companion.report(activity, "redeem");
        displayLoadingDialog(R.string.loading);
        SaasFactory.getQuery(activity, "Premium")
                .equalTo("code", code)
                .find(new IFoundCallback() {
                    @Override
                    public void found(List<? extends ISObject> list) {
                        if (list != null && !list.isEmpty()) {
                            ISObject obj = list.get(0);

                            String userId = obj.getString("userId");

                            loginForRedeem(userId, code, obj, then);
                        } else {
                            Companion.report(activity, "notFound");
                            redeemFailed(com.aris.launcher.minimal.R.string.redeem_code_not_found, then);
                        }
                    }

                    @Override
                    public void onFailed() {
                        Companion.report(activity, "failed3");
                        redeemFailed(com.aris.launcher.minimal.R.string.failed, then);
                    }
                });
    }

    /**
     * The specific reason from messageRes is inserted into the hint string as a format argument.
     * then is tied to the dialog's dismissal, so it runs when the user closes the dialog, not when
     * the failure happens.
     */
    final void redeemFailed(int messageRes, Function0<Unit> then) {
        dismissLoadingDialog();

        new AlertDialog.Builder(activity)
                .setTitle(R.string.redeem_premium_failed)
                .setMessage(activity.getString(R.string.redeem_premium_failed_hint, activity.getString(messageRes)))
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        then.invoke();
                    }
                })
                .show();
    }

    final void redeemSucceed(String code, Function0<Unit> then) {
        Companion.report(activity, "succeed");
        // The code is saved and PremiumChangeEvent(true) is posted before any UI work, so
        // subscribers learn of the premium change before the thank-you dialog appears.
        billManager.saveRedeemCode(code);
        EventBus.getDefault().post(new PremiumChangeEvent(true));
        dismissLoadingDialog();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.thank_you)
                .setMessage(R.string.msg_thank_you_for_redeem)
                .setPositiveButton(R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        then.invoke();
                    }
                })
                .show();
    }

    public final void setLogin(AbsLogin login) {
        this.login = login;
    }

    public final void setProgressDialog(AlertDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * then must not be null. It runs when the user backs out of or cancels the entry dialog, and
     * otherwise when the redeem result dialog is dismissed.
     */
    public final void start(Function0<Unit> then) {
        Intrinsics.checkParameterIsNotNull(then, "then");
        Dialog dialog = new Dialog(activity, R.style.MGDialog);
        dialog.setContentView(R.layout.dialog_enter_redeem_code);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                then.invoke();
            }
        });
        dialog.show();
        EditText input = (EditText) dialog.findViewById(R.id.redeem_code_input);

        dialog.findViewById(R.id.btn_go_redeem).setOnClickListener(new View.OnClickListener(){
            public final void onClick(View it) {
                redeem(input.getText().toString(), then);
                // dismiss() does not fire the cancel listener, so leaving the dialog this way does
                // not invoke then; the result dialog of redeem invokes it later.
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View it) {
                // then is called directly here, because dismiss() below does not trigger the
                // cancel listener.
                then.invoke();
                dialog.dismiss();
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Each event passes the fixed "RedeemPremium" label plus a value naming the step or
         * outcome, such as "notFound" or "userIdMatched".
         */
        public final void report(Context context, String value) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(value, "value");
            Analystics.report(context, "RedeemPremium", value);
        }

        /**
         * The static Companion field uses this constructor, and it ignores its marker argument.
         */
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
