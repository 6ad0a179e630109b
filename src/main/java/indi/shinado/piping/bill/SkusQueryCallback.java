package indi.shinado.piping.bill;

import java.util.List;

public interface SkusQueryCallback {

    /**
     * The details of the queried SKUs, or null when there are none.
     */
    void onSkuDetailsResponse(List<SkuItem> items);
}
