package indi.shinado.piping.bill;

import java.util.List;

public interface PurchaseHistoryCallback {

    /**
     * The purchases found, or null when the store could not be asked.
     */
    void onPurchasesUpdated(List<PurchaseItem> purchases);
}
