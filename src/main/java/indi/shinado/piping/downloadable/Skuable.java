package indi.shinado.piping.downloadable;

/**
 * Something sold under a SKU.
 */
public interface Skuable {

    String getSku();

    /**
     * The price text; empty when free.
     */
    String pricing();
}
