/*
 * Receives the outcome of one purchase flow, completed or cancelled, along with the purchase.
 */
package indi.shinado.piping.bill;

public interface PurchaseItemCallback {

    void onPurchasesUpdated(PurchaseItem item);

    void onPurchaseCancelled(PurchaseItem item);
}
