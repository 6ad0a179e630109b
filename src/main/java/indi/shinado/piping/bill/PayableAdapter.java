package indi.shinado.piping.bill;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import indi.shinado.piping.downloadable.Payable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * A list of payable items. It remembers the SKUs found purchased and the prices the store
 * reported, applies them to its items and refreshes; items loaded later get them through
 * onNewDataLoaded.
 */
public abstract class PayableAdapter<T extends Payable, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    protected IBillManager billManager;

    private final HashSet<String> purchasedSkus = new HashSet<>();
    private final HashMap<String, String> prices = new HashMap<>();

    public PayableAdapter(IBillManager billManager, int itemCount) {
        super(new ArrayList<T>(itemCount));
        this.billManager = billManager;
    }

    public void onItemPurchasedByHistoryQuery(String sku) {
        if (sku == null) return;
        purchasedSkus.add(sku);
        onNewDataLoaded();
    }

    public void addSkuIds(List<SkuItem> items) {
        if (items == null) return;
        for (SkuItem item : items) {
            if (item != null && item.sku != null) {
                prices.put(item.sku, item.price);
            }
        }
        onNewDataLoaded();
    }

    /**
     * Applies the known prices, then the purchases, to every item and refreshes the list.
     */
    public void onNewDataLoaded() {
        for (T item : getData()) {
            String sku = item.getSku();
            if (prices.containsKey(sku)) {
                item.setPrice(prices.get(sku));
            }
            if (purchasedSkus.contains(sku)) {
                item.purchased();
            }
        }
        notifyDataSetChanged();
    }
}
