// Stand-in for Play Billing Library 1.x Purchase and Purchase.PurchasesResult (not served here),
// getters under the short names app/billing/BillingManager.java calls. Made only by tests
// (BillingClient.testPurchases).
package com.android.billingclient.api;

import java.util.List;

public class Purchase {

    final String type;
    private final String orderId;
    private final String sku;
    private final String token;
    private final boolean autoRenewing;

    /** skuType is "inapp" or "subs". */
    public Purchase(String skuType, String orderId, String sku, String purchaseToken, boolean autoRenewing) {
        this.type = skuType;
        this.orderId = orderId;
        this.sku = sku;
        this.token = purchaseToken;
        this.autoRenewing = autoRenewing;
    }

    /** order id */
    public String a() {
        return orderId;
    }

    /** sku */
    public String b() {
        return sku;
    }

    /** purchase token */
    public String c() {
        return token;
    }

    /** auto-renewing */
    public boolean d() {
        return autoRenewing;
    }

    public static class PurchasesResult {
        private final int responseCode;
        private final List<Purchase> purchases;

        PurchasesResult(int responseCode, List<Purchase> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        /** response code */
        public int a() {
            return responseCode;
        }

        /** purchases */
        public List<Purchase> b() {
            return purchases;
        }
    }
}
