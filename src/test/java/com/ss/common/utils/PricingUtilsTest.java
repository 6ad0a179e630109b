package com.ss.common.utils;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PricingUtilsTest {

    @Test
    public void onlyEmptyPricingIsFree() {
        assertTrue(PricingUtils.isFree(""));
        assertFalse(PricingUtils.isFree("$1"));
        assertFalse(PricingUtils.isFree(null));  // a price not known yet
    }
}
