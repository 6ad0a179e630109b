package indi.shinado.piping.bill;

/**
 * The details of a SKU as the store reports them.
 */
public class SkuItem {

    public String sku;
    public String title;
    public String price;
    public String description;

    public SkuItem(String sku, String title, String price, String description) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.description = description;
    }
}
