/*
 * Base class for stored store entries: an ActiveAndroid model that is also Payable, with a scope
 * column stamped from Constants when the object is built. Subclasses supply the image, name,
 * update time and theme, and apply new data through update. isValid accepts an entry only when its
 * stored scope equals the current scope. Companion builds a monthly subscription Skuable.
 */
package com.ss.berris.store;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.ss.berris.helper.Constants;

import app.billing.PremiumSkus;

import indi.shinado.piping.downloadable.Payable;
import indi.shinado.piping.downloadable.Skuable;

public abstract class StoreItem extends Model implements Payable {

    public static final Companion Companion = new Companion();

    /**
     * The default is the scope current at construction; isValid later compares it with the scope
     * current at call time.
     */
    @Column(
            name = "scope"
    )
    private int scope = Constants.Companion.getScope();


    public abstract String getImage();


    public abstract String getItemName();


    public abstract long getUpdateTime();

    public abstract boolean isLightTheme();

    public boolean isValid() {
        return this.scope == Constants.Companion.getScope();
    }

    public abstract boolean update(Object data);

    public final int getScope() {
        return this.scope;
    }

    public final void setScope(int scope) {
        this.scope = scope;
    }


    public static final class Companion {

        public final Skuable getSubscriptionMonthly() {
            // A new anonymous Skuable is built on each call, and its SKU is read from PremiumSkus
            // each time getSku runs.
            return new Skuable() {
                @Override
                public String getSku() {
                    return PremiumSkus.Companion.getMonthlySku();
                }

                // The price is unknown until the store is asked; a subscription is never free.
                @Override
                public String pricing() {
                    return null;
                }
            };
        }

        private Companion() {
        }
    }
}
