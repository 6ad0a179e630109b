/*
 * Extends BillingManager with a premium flag, seeded from BerrisPreference and refreshed from
 * purchase history. checkPremium grants premium when any purchase's SKU id starts with "premium".
 * It revokes premium only once a day has passed since the last check. checkPurchases reports every
 * paid skuable as purchased while premium. Otherwise it connects, fetches in-app SKU details and
 * then purchase history. A saved redeem code also makes isPremium true.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.format.DateUtils;

import com.ss.berris.impl.BerrisPreference;
import com.ss.common.utils.PricingUtils;

import indi.shinado.piping.bill.PurchaseHistoryCallback;
import indi.shinado.piping.bill.PurchaseItem;
import indi.shinado.piping.bill.ReadyCallback;
import indi.shinado.piping.bill.SkuItem;
import indi.shinado.piping.bill.SkusQueryCallback;
import indi.shinado.piping.downloadable.Skuable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PremiumBillingManager extends BillingManager {
    /**
     * Stays false until checkPremium loads the stored value or a history reply sets it.
     */
    protected boolean premium = false;
    /**
     * Null until checkPremium runs; that method's history callback depends on it.
     */
    protected BerrisPreference preferences;

    /**
     * Collects SKU ids passed to rememberSku; a repeated id is stored once.
     */
    private HashSet<String> purchasedSkus = new HashSet<>();

    public PremiumBillingManager(Context context) {
        super(context);
    }

    /**
     * Records the id and always returns false, so needUpdate in checkPurchases stays true.
     */
    private boolean rememberSku(PurchaseItem item, DialogInterface.OnDismissListener onDismissListener) {
        boolean recovered = false;
        purchasedSkus.add(item.skuId);
        return recovered;
    }

    /**
     * Only the key's presence is checked, not its value.
     */
    private boolean hasRedeemCode() {
        return prefs.contains("redeemCode");
    }

    // A saved redeem code is always accepted
    private boolean canRedeem() {
        return true;
    }

    /**
     * Seeds premium from the stored preference, then connects. The history reply below may change
     * it.
     */
    public void checkPremium(Activity activity, final PremiumChangeListener listener) {
        this.preferences = new BerrisPreference(activity);
        premium = preferences.isPremium();

        connect(activity, new PurchaseHistoryCallback() {
            @Override
            public void onPurchasesUpdated(List<PurchaseItem> purchases) {
                if (purchases != null) {
                    for (PurchaseItem skuId : purchases) {
                        // The first SKU starting with "premium" returns early, so the day check
                        // below is skipped. If premium was already set, nothing changes, not even
                        // the check time.
                        if (skuId.skuId.startsWith("premium")) {
                            if (!premium) {
                                premium = true;
                                preferences.setPremium(true);
                                preferences.updateLastPremiumCheckTime();
                                listener.onPremiumChanged(true);
                            }
                            return;
                        }
                    }
                }

                // premium is only revoked once a day has passed since the last check
                long lastCheck = System.currentTimeMillis() - preferences.getLastPremiumCheckTime();
                // For example, with no premium purchase and a last check 30 hours ago, premium is
                // cleared and the listener gets false. At 5 hours ago it stays as it is.
                if (lastCheck >= DateUtils.DAY_IN_MILLIS) {
                    if (premium) {
                        premium = false;
                        preferences.setPremium(false);
                        preferences.updateLastPremiumCheckTime();
                        listener.onPremiumChanged(false);
                    }
                }
            }
        });
    }

    /**
     * Only SKUs of skuables whose pricing is not free are queried or reported.
     */
    public void checkPurchases(Activity activity, List<? extends Skuable> allSkuables, PurchaseHistoryCallback callback, SkusQueryCallback listener) {

        final List<String> allSkus = new ArrayList<>();
        if (allSkuables != null) {
            for (Skuable skuable : allSkuables) {
                if (!PricingUtils.isFree(skuable.pricing())) {
                    allSkus.add(skuable.getSku());
                }
            }
        }

        // While premium, the result is reported at once, with no connection: every paid skuable
        // counts as purchased, with empty token fields.
        if (isPremium()) {
            List<PurchaseItem> items = new ArrayList<>();
            if (allSkuables != null) {
                for (Skuable skuable : allSkuables) {
                    if (!PricingUtils.isFree(skuable.pricing())) {
                        items.add(new PurchaseItem(skuable.getSku(), "", ""));
                    }
                }
            }
            callback.onPurchasesUpdated(items);
        } else {
            final PurchaseHistoryCallback finalCallback = callback;
            connectAndReady(activity, new PurchaseHistoryCallback() {
                @Override
                public void onPurchasesUpdated(List<PurchaseItem> purchases) {
                    // A one-element array so the anonymous callback can change the flag.
                    boolean[] needUpdate = new boolean[]{true};
                    if (purchases != null) {
                        for (PurchaseItem item : purchases) {
                            // A premium item ends the loop, so items after it are not passed to
                            // rememberSku.
                            if (item.isPremium()) {
                                PremiumBillingManager.this.premium = true;
                                break;
                            }

                            boolean recovered = rememberSku(item, new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finalCallback.onPurchasesUpdated(purchases);
                                }
                            });

                            if (recovered) {
                                needUpdate[0] = false;
                            }
                        }

                        // The reply's list is replaced in place with every paid skuable, the same
                        // result as the premium path above.
                        if (isPremium()) {
                            purchases.clear();
                            if (allSkuables != null) {
                                for (Skuable skuable : allSkuables) {
                                    if (!PricingUtils.isFree(skuable.pricing())) {
                                        purchases.add(new PurchaseItem(skuable.getSku(), "", ""));
                                    }
                                }
                            }
                        }
                    }
                    if (needUpdate[0]) {
                        finalCallback.onPurchasesUpdated(purchases);
                    }
                }
            }, new ReadyCallback() {
                @Override
                public void ready(final Runnable runnable) {
                    // The runnable only runs inside the SKU-details reply. With a null listener,
                    // purchase history is never queried and the callback never fires.
                    if (listener != null) {
                        final SkusQueryCallback skusCallback = listener;
                        // Always queried as "inapp", whatever types the skuables have.
                        query(allSkus, "inapp", new SkusQueryCallback() {
                            @Override
                            public void onSkuDetailsResponse(List<SkuItem> detailList) {
                                BillingLogger.log("onSkuDetailsResponse");
                                skusCallback.onSkuDetailsResponse(detailList);
                                if (runnable != null) {
                                    runnable.run();
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    protected void onItemPurchased(PurchaseItem item) {
        super.onItemPurchased(item);
        rememberSku(item, null);
    }

    /**
     * Saving any code makes isPremium true from then on.
     */
    public void saveRedeemCode(String redeemCode) {
        prefs.edit()
                .putString("redeemCode", redeemCode)
                .putLong("redeemTime", System.currentTimeMillis()).apply();
    }

    /**
     * True when the flag is set, or when a redeem code is saved, since canRedeem always returns
     * true.
     */
    public boolean isPremium() {
        return premium || (hasRedeemCode() && canRedeem());
    }
}
