// Stand-in for Play Billing Library 1.x BillingClient (not served here; obfuscated members under the
// names app/billing/BillingManager.java calls). No billing service is reached: the client connects,
// owns no purchases and knows no SKUs, and a purchase flow ends as cancelled (unpaid).
// Only tests may fill testPurchases / testSkuDetails; nothing in the app writes them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingClient {

    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int SERVICE_DISCONNECTED = -1;

    /** Test hook: purchases the account owns (paid). Filled only by tests. */
    public static final List<Purchase> testPurchases = new CopyOnWriteArrayList<>();
    /** Test hook: SKUs the store knows. Filled only by tests. */
    public static final List<SkuDetails> testSkuDetails = new CopyOnWriteArrayList<>();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        connected = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(OK);
            }
        });
    }

    /** endConnection */
    public void a() {
        connected = false;
    }

    private static List<Purchase> owned(String skuType) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase p : testPurchases) {
            if (p.type.equals(skuType)) list.add(p);
        }
        return list;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(connected ? OK : SERVICE_DISCONNECTED, owned(skuType));
    }

    public void queryPurchaseHistoryAsync(final String skuType, final PurchaseHistoryResponseListener l) {
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onPurchaseHistoryResponse(OK, owned(skuType));
            }
        });
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener l) {
        for (Purchase p : testPurchases) {
            if (p.c().equals(purchaseToken)) testPurchases.remove(p);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onConsumeResponse(OK, purchaseToken);
            }
        });
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener l) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails d : testSkuDetails) {
            if (d.type.equals(params.type) && params.skus.contains(d.a())) found.add(d);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                l.onSkuDetailsResponse(OK, found);
            }
        });
    }

    /** Answers OK (flow shown); the listener then gets the owned purchase of that SKU, or USER_CANCELED. */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) return SERVICE_DISCONNECTED;
        final List<Purchase> bought = new ArrayList<>();
        for (Purchase p : owned(params.type)) {
            if (p.b().equals(params.sku)) bought.add(p);
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (bought.isEmpty()) listener.onPurchasesUpdated(USER_CANCELED, null);
                else listener.onPurchasesUpdated(OK, bought);
            }
        });
        return OK;
    }
}
