/*
 * Robolectric tests of the welcome dialog Home shows once package com.ss.aris is installed, and of
 * redeeming a code from it. setUp writes a JSON file with one Premium row, code GIFT-1, and sets
 * the avos.store property to that file's path. It also installs the package and registers for
 * PremiumChangeEvents, and tearDown undoes the registration and the property. The helpers tap
 * through the welcome, input and result dialogs, idling in between. The tests check when the theme
 * (getMRemoteActivity) loads and that none of the codes tried grants premium.
 */
package app.store;

import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.aris.launcher.minimal.R;
import com.ss.berris.accounts.RedeemPremiumHelper;
import com.ss.berris.billings.PremiumChangeEvent;
import com.ss.berris.home.Home;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import auth.AccountLogin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home shows the welcome dialog to users of the sister launcher; its "Enter code" button redeems a code. */
@RunWith(RobolectricTestRunner.class)
public class PremiumDialogTest {

    /**
     * A new folder for each test, so each test starts from the same single row.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<Boolean> events = new ArrayList<>();

    @Subscribe
    public void onPremium(PremiumChangeEvent e) {
        events.add(e.isPremium());
    }

    @Before
    public void setUp() throws Exception {
        File store = tmp.newFile("avos.json");
        Files.write(store.toPath(), "{\"Premium\":[{\"code\":\"GIFT-1\",\"userId\":\"\"}]}".getBytes());
        // System properties are process-wide, which is why tearDown clears this one.
        System.setProperty("avos.store", store.getPath());
        PackageInfo aris = new PackageInfo();
        aris.packageName = "com.ss.aris";
        // Makes com.ss.aris appear installed to the app under test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(aris);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        System.clearProperty("avos.store");
    }

    private static void idle() throws InterruptedException {
        // Ten rounds of idling plus 20 ms of sleep, about 200 ms in all. Work that finishes on
        // other threads can post back and be run in that time.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Home startHome() throws InterruptedException {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
        return home;
    }

    private static String message(Dialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Taps "Enter code" on the welcome dialog and redeems the code typed. */
    private static Dialog redeem(AlertDialog welcome, String code) throws InterruptedException {
        // The negative button opens the redeem input dialog.
        welcome.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        return enter(code);
    }

    /** Types the code into the redeem dialog shown and taps "Redeem": answers the dialog that follows. */
    private static Dialog enter(String code) throws InterruptedException {
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.redeem_code_input)).setText(code);
        input.findViewById(R.id.btn_go_redeem).performClick();
        idle();
        // After Redeem, the latest dialog is the result, and on a refusal its message is the
        // failed hint.
        return ShadowDialog.getLatestDialog();
    }

    private static String refused(Home home, int reason) {
        // Expected refusal text: the failed-hint format with the reason string filled in.
        return home.getString(R.string.redeem_premium_failed_hint, home.getString(reason));
    }

    @Test
    public void welcomeShownOnceBeforeTheThemeLoads() throws Exception {
        Home home = startHome();
        AlertDialog welcome = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.content_welcome_aris_user), message(welcome));
        // While the welcome is open the theme has not loaded. Cancelling the welcome lets it load.
        assertNull(home.getMRemoteActivity());
        welcome.cancel();
        idle();
        assertNotNull(home.getMRemoteActivity());

        assertNotNull(startHome().getMRemoteActivity());  // no welcome the second time
    }

    @Test
    public void emptyAndUnknownCodesRefused() throws Exception {
        Home home = startHome();
        // An empty code is refused as not found.
        Dialog failed = redeem((AlertDialog) ShadowDialog.getLatestDialog(), "");
        assertEquals(refused(home, R.string.redeem_code_not_found), message(failed));
        failed.dismiss();
        idle();
        assertNotNull(home.getMRemoteActivity());

        // Starts the redeem flow again without the welcome dialog, through the helper held by
        // Home.
        RedeemPremiumHelper helper = home.getDimensionHelper().getHelper();
        helper.start(() -> null);
        idle();
        assertEquals(refused(home, R.string.redeem_code_not_found), message(enter("NO-SUCH-CODE")));
        // An unknown code creates no sign-in.
        assertNull(helper.getLogin());
        assertFalse(home.getBillingManager().isPremium());
    }

    @Test
    public void knownCodeNeedsSignInWhichRefuses() throws Exception {
        Home home = startHome();
        Dialog failed = redeem((AlertDialog) ShadowDialog.getLatestDialog(), "GIFT-1");
        // A known code leads to an AccountLogin sign-in. Here the sign-in refuses, so the reason
        // shown is the generic failed string.
        assertTrue(home.getDimensionHelper().getHelper().getLogin() instanceof AccountLogin);
        assertEquals(refused(home, R.string.failed), message(failed));
        assertFalse(home.getBillingManager().isPremium());
        // Nothing is stored under redeemCode in the "purchases" preferences, and no true event is
        // sent.
        assertFalse(home.getSharedPreferences("purchases", 0).contains("redeemCode"));
        assertFalse(events.contains(true));
        failed.dismiss();
        idle();
        assertNotNull(home.getMRemoteActivity());
    }
}
