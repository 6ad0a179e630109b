package com.ss.common.utils;

public class PricingUtils {

    /**
     * Only an empty pricing is free; a null pricing is not.
     */
    public static boolean isFree(String pricing) {
        return pricing != null && pricing.isEmpty();
    }
}
