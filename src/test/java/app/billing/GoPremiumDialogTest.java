/*
 * Robolectric tests for the premium dialog opened from a config row of HomeConfigActivity. The
 * static lists BillingClient.testSkuDetails and testPurchases supply the prices shown and the
 * subscriptions reported as owned, and each PremiumChangeEvent on the EventBus is recorded in
 * events. One test buys with nothing owned and checks that premium stays off everywhere. The other
 * adds an owned yearly subscription before tapping and checks that premium is granted, that row 1
 * unlocks, and that a fresh activity reads premium again.
 */
package app.billing;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.aris.launcher.minimal.R;
import com.ss.berris.billings.PremiumChangeEvent;
import com.ss.berris.configs.ConfigurationFragment;
import com.ss.berris.configs.HomeConfigActivity;
import com.ss.berris.impl.BerrisPreference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoPremiumDialogTest {

    /**
     * Premium flag of every PremiumChangeEvent received while registered, in arrival order.
     */
    private final List<Boolean> events = new ArrayList<>();
    private HomeConfigActivity activity;

    @Subscribe
    public void onPremium(PremiumChangeEvent e) {
        events.add(e.isPremium());
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        // These SKU ids and prices feed the cards: "$2" with Monthly is expected as "$2 per
        // month", and "$15" with Yearly as "$15 per year".
        BillingClient.testSkuDetails.add(new SkuDetails("subs", "premium_monthly_sub", "$2", "Monthly", ""));
        BillingClient.testSkuDetails.add(new SkuDetails("subs", "premium_yearly_sub", "$15", "Yearly", ""));
    }

    @After
    public void tearDown() {
        // Both lists are static, so clearing them keeps one test's SKUs and purchases out of the
        // next test.
        EventBus.getDefault().unregister(this);
        BillingClient.testSkuDetails.clear();
        BillingClient.testPurchases.clear();
    }

    /** Opens the config screen of a theme with colour options and taps its (locked) config row. */
    private Dialog openFromConfigRow() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeConfigActivity.class)
                .putExtra("flag", ConfigurationFragment.Companion.getCONFIG_TEXTURE_ARIS())
                .putExtra("pkg", RuntimeEnvironment.getApplication().getPackageName());
        activity = Robolectric.buildActivity(HomeConfigActivity.class, intent).setup().get();
        // Runs 200 ms of posted main-looper work before the premium state is first read.
        idle(200);
        assertFalse(activity.isPremium());
        // Runs row 1's action directly rather than clicking it. idle(0) then lets the dialog show.
        activity.getAdapter().getData().get(1).getAction().run();
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GoPremiumDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
    }

    private static String price(Dialog d, int card) {
        // Looks up the price text inside one card's view, so the monthly and yearly cards are read
        // separately.
        return ((TextView) d.findViewById(card).findViewById(R.id.subscription_price)).getText().toString();
    }

    @Test
    public void showsPricesAndPurchaseStaysUnpaid() {
        Dialog dialog = openFromConfigRow();
        assertEquals("$2 per month", price(dialog, R.id.premium_selection_monthly));
        assertEquals("$15 per year", price(dialog, R.id.premium_selection_yearly));

        dialog.findViewById(R.id.premium_selection_monthly).performClick();
        dialog.findViewById(R.id.btn_go_premium).performClick();
        // The purchase runs through posted work, and 100 ms lets it settle before the checks.
        idle(100);

        // With nothing owned, the dialog stays open, no true event arrives, and the activity,
        // billing manager and stored preference all stay non-premium.
        assertTrue(dialog.isShowing());
        assertFalse(events.contains(true));
        assertFalse(activity.isPremium());
        assertFalse(activity.getBillingManager().isPremium());
        assertFalse(new BerrisPreference(activity).isPremium());
    }

    @Test
    public void paidPurchaseGrantsPremium() throws Exception {
        Dialog dialog = openFromConfigRow();
        // made paid by the test only: the store now owns the yearly subscription
        BillingClient.testPurchases.add(new Purchase("subs", "order1", "premium_yearly_sub", "token1", true));
        // No card is clicked in this test before the purchase button.
        dialog.findViewById(R.id.btn_go_premium).performClick();
        idle(100);

        // Exactly one event, and it is true. The dialog closes and row 1 is no longer locked.
        assertFalse(dialog.isShowing());
        assertEquals(1, events.size());
        assertTrue(events.get(0));
        assertTrue(activity.isPremium());
        assertFalse(activity.getAdapter().getData().get(1).getLocked());

        // the next config screen asks the store again and keeps premium
        HomeConfigActivity next = Robolectric.buildActivity(HomeConfigActivity.class, activity.getIntent()).setup().get();
        for (int i = 0; i < 100 && !next.isPremium(); i++) {  // the subscriptions are read off the main thread
            // Up to 100 rounds of 20 ms of looper time plus 20 ms of real sleep give the read
            // about four seconds before the assertion fails.
            idle(20);
            Thread.sleep(20);
        }
        assertTrue(next.isPremium());
        // Premium is also stored in the preference, not only held by the activity.
        assertTrue(new BerrisPreference(next).isPremium());
    }
}
