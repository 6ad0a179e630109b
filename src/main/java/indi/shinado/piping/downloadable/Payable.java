package indi.shinado.piping.downloadable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * A store item that may be paid for; it travels between screens in a Bundle.
 */
public interface Payable extends Skuable, MultiItemEntity, Serializable {

    int getServerId();

    boolean isFree();

    /**
     * Marks the item as bought.
     */
    void purchased();

    void setPrice(String price);
}
