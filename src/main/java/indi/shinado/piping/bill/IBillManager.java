package indi.shinado.piping.bill;

import java.util.List;

public interface IBillManager {

    /**
     * Asks the store for the details (price among them) of the given SKUs of one type.
     */
    void query(List<String> skus, String skuType, SkusQueryCallback callback);

    /**
     * Starts the purchase flow; false when it could not start.
     */
    boolean startPurchase(String skuId, PurchaseItemCallback callback);
}
