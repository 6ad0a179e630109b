package app.billing

/**
 * The premium subscriptions. PremiumBillingManager counts a purchase whose SKU starts with
 * "premium" as premium, and BillingManager buys a SKU that ends with "sub" as a subscription.
 */
class PremiumSkus {
    companion object {
        val monthlySku = "premium_monthly_sub"
        val yearlySku = "premium_yearly_sub"
        val skuType = "subs"
    }
}
