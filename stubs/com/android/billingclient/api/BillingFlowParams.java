// Stand-in for Play Billing Library 1.x BillingFlowParams (not served here); h() is newBuilder(),
// Builder.a/b are setSku/setType.
package com.android.billingclient.api;

public class BillingFlowParams {

    final String sku;
    final String type;

    private BillingFlowParams(String sku, String type) {
        this.sku = sku;
        this.type = type;
    }

    /** newBuilder */
    public static Builder h() {
        return new Builder();
    }

    public static class Builder {
        private String sku;
        private String type;

        /** setSku */
        public Builder a(String sku) {
            this.sku = sku;
            return this;
        }

        /** setType */
        public Builder b(String type) {
            this.type = type;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(sku, type);
        }
    }
}
