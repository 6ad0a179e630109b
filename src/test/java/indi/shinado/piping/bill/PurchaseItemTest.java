package indi.shinado.piping.bill;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PurchaseItemTest {

    @Test
    public void kindsBySku() {
        PurchaseItem monthly = new PurchaseItem("premium_monthly_sub", "o", "t");
        assertTrue(monthly.isSubscription() && monthly.isPremium());
        PurchaseItem theme = new PurchaseItem("theme_dark_12", "o", "t");
        assertFalse(theme.isSubscription() || theme.isPremium());
        assertFalse(new PurchaseItem(null, "o", "t").isPremium());
    }
}
