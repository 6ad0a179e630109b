/*
 * Shows a dialog offering a monthly and a yearly subscription card, with yearly preselected.
 * Tapping a card swaps the highlight and sets selectedIndex, which indexes the SKU list. The
 * dialog asks the bill manager for SKU details and replaces each card's placeholder price text
 * with the returned price. The purchase button starts a purchase for the selected SKU and logs
 * start, cancel and update events through PurchaseFlowLogger. It forwards the outcome to the
 * optional callback. On a successful update it also posts PremiumChangeEvent(true) and dismisses
 * itself.
 */
package app.billing;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aris.launcher.minimal.R;
import com.ss.berris.billings.PremiumChangeEvent;

import indi.shinado.piping.bill.IBillManager;
import indi.shinado.piping.bill.PurchaseItem;
import indi.shinado.piping.bill.PurchaseItemCallback;
import indi.shinado.piping.bill.SkuItem;
import indi.shinado.piping.bill.SkusQueryCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GoPremiumDialog extends Dialog {

    private final PurchaseItemCallback callback;
    /**
     * 0 selects the monthly SKU and 1 the yearly one, matching the order of the skus list.
     */
    private int selectedIndex;

    public GoPremiumDialog(final Activity activity, final IBillManager billingManager, PurchaseItemCallback callback) {
        super(activity, R.style.MGDialog);
        this.callback = callback;
        // Starts at 1 to match the yearly card highlighted below.
        this.selectedIndex = 1;

        setContentView(R.layout.dialog_go_premium);

        final CardView monthly = (CardView) findViewById(R.id.premium_selection_monthly);
        final CardView yearly = (CardView) findViewById(R.id.premium_selection_yearly);

        ((TextView) (monthly.findViewById(R.id.subscription_title))).setText(R.string.title_subscribe_monthly);
        ((TextView) (monthly.findViewById(R.id.subscription_trial))).setText(R.string.free_trial_3);
        ((TextView) (monthly.findViewById(R.id.subscription_price))).setText(R.string.price_subscription_monthly);

        ((TextView) (yearly.findViewById(R.id.subscription_title))).setText(R.string.title_subscribe_yearly);
        ((TextView) (yearly.findViewById(R.id.subscription_trial))).setText(R.string.free_trial_7);
        ((TextView) (yearly.findViewById(R.id.subscription_price))).setText(R.string.price_subscription_yearly);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Only the two cards share this listener, so any click that is not on the yearly
                // card selects monthly.
                if (it.getId() == R.id.premium_selection_yearly) {
                    GoPremiumDialog.this.highlightCard(yearly);
                    GoPremiumDialog.this.dimCard(monthly);
                    GoPremiumDialog.this.setSelectedIndex(1);
                } else {
                    GoPremiumDialog.this.dimCard(yearly);
                    GoPremiumDialog.this.highlightCard(monthly);
                    GoPremiumDialog.this.setSelectedIndex(0);
                }

            }
        };

        monthly.setOnClickListener(listener);
        yearly.setOnClickListener(listener);
        this.dimCard(monthly);
        this.highlightCard(yearly);

        // The order matters: selectedIndex is used as an index into this list.
        final List skus = CollectionsKt.listOf(new String[]{PremiumSkus.Companion.getMonthlySku(), PremiumSkus.Companion.getYearlySku()});
        // Until this reply arrives the cards show the string-resource prices. A null reply leaves
        // them unchanged, and any SKU other than monthly updates the yearly card.
        billingManager.query(skus, PremiumSkus.Companion.getSkuType(), new SkusQueryCallback() {
            @Override
            public final void onSkuDetailsResponse(List detailList) {
                if (detailList != null) {
                    Iterator iterator = detailList.iterator();
                    while (iterator.hasNext()) {
                        SkuItem item = (SkuItem) iterator.next();
                        int sName;
                        String tip;
                        if (Intrinsics.areEqual(item.sku, PremiumSkus.Companion.getMonthlySku())) {
                            sName = R.id.premium_selection_monthly;
                            // The SKU's price is passed as the format argument of the price
                            // string.
                            tip = GoPremiumDialog.this.getContext().getString(R.string.price_subscription_monthly, new Object[]{item.price});
                        } else {
                            sName = R.id.premium_selection_yearly;
                            tip = GoPremiumDialog.this.getContext().getString(R.string.price_subscription_yearly, new Object[]{item.price});
                        }

                        if (sName != 0) {
                            ((TextView) (((ViewGroup) GoPremiumDialog.this.findViewById(sName)).findViewById(R.id.subscription_price))).setText(tip);
                        }
                    }
                }

            }
        });
        this.findViewById(R.id.btn_go_premium).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                String billName;
                // The bill name only labels analytics events. For example, with yearly selected
                // the events are "startYearSub", "cancelYearSub" and "updateYearSub".
                if (GoPremiumDialog.this.getSelectedIndex() == 0) {
                    billName = "MonthSub";
                } else {
                    billName = "YearSub";
                }

                final String logpost = billName;
                PurchaseFlowLogger.instance.report(activity, "start" + logpost);
                // The boolean result is ignored. With BillingManager, a failed launch reports
                // through onPurchaseCancelled straight away.
                billingManager.startPurchase((String) skus.get(GoPremiumDialog.this.getSelectedIndex()), new PurchaseItemCallback() {
                    @Override
                    public void onPurchaseCancelled(PurchaseItem item) {
                        PurchaseFlowLogger.instance.report(activity, "cancel" + logpost);
                        PurchaseItemCallback itemCallback = GoPremiumDialog.this.getCallback();
                        if (itemCallback != null) {
                            itemCallback.onPurchaseCancelled(item);
                        }

                    }

                    @Override
                    public void onPurchasesUpdated(PurchaseItem item) {
                        PurchaseFlowLogger.instance.report(activity, "update" + logpost);
                        PurchaseItemCallback itemCallback = GoPremiumDialog.this.getCallback();
                        if (itemCallback != null) {
                            itemCallback.onPurchasesUpdated(item);
                        }

                        // Posted and followed by dismiss whether or not an outer callback exists.
                        EventBus.getDefault().post((Object) (new PremiumChangeEvent(true)));
                        GoPremiumDialog.this.dismiss();
                    }
                });
            }
        });
    }

    // Default-argument constructor: bit 4 of the mask leaves the callback out
    public GoPremiumDialog(Activity mainActivity, IBillManager billingManager, PurchaseItemCallback callback, int mask, DefaultConstructorMarker marker) {
        this(mainActivity, billingManager, (mask & 4) != 0 ? (PurchaseItemCallback) null : callback);
    }

    /**
     * highlightCard and dimCard are always called as a pair, so exactly one card carries the
     * highlight colour.
     */
    private final void highlightCard(CardView card) {
        card.setCardBackgroundColor(this.getContext().getResources().getColor(R.color.blue));
    }

    /**
     * Static entry point that forwards to the private highlightCard; dimCardFor does the same for
     * dimCard.
     */
    public static final void highlightCardFor(GoPremiumDialog GoPremiumDialog, CardView card) {
        GoPremiumDialog.highlightCard(card);
    }

    private final void dimCard(CardView card) {
        card.setCardBackgroundColor(this.getContext().getResources().getColor(R.color.backgroundDialog));
    }

    public static final void dimCardFor(GoPremiumDialog GoPremiumDialog, CardView card) {
        GoPremiumDialog.dimCard(card);
    }

    /**
     * Read when the purchase button is pressed, so the card tapped last before that decides the
     * SKU.
     */
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public final PurchaseItemCallback getCallback() {
        return callback;
    }
}
