package indi.shinado.piping.bill;

/**
 * A purchase as the store reports it.
 */
public class PurchaseItem {

    public String skuId;
    public String orderId;
    public String token;

    public PurchaseItem(String skuId, String orderId, String token) {
        this.skuId = skuId;
        this.orderId = orderId;
        this.token = token;
    }

    /**
     * Subscription SKUs end with "sub".
     */
    public boolean isSubscription() {
        return skuId != null && skuId.endsWith("sub");
    }

    /**
     * Premium SKUs start with "premium".
     */
    public boolean isPremium() {
        return skuId != null && skuId.startsWith("premium");
    }
}
