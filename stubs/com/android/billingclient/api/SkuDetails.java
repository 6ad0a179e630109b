// Stand-in for Play Billing Library 1.x SkuDetails (not served here), getters under the short
// names app/billing/BillingManager.java calls. Made only by tests (BillingClient.testSkuDetails).
package com.android.billingclient.api;

public class SkuDetails {

    final String type;
    private final String sku;
    private final String price;
    private final String title;
    private final String description;

    /** skuType is "inapp" or "subs". */
    public SkuDetails(String skuType, String sku, String price, String title, String description) {
        this.type = skuType;
        this.sku = sku;
        this.price = price;
        this.title = title;
        this.description = description;
    }

    /** sku */
    public String a() {
        return sku;
    }

    /** price */
    public String b() {
        return price;
    }

    /** title */
    public String c() {
        return title;
    }

    /** description */
    public String d() {
        return description;
    }
}
