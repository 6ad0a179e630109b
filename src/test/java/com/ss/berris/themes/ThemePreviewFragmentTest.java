/*
 * Robolectric tests of the theme preview inside StoreFragment: store() lists one theme of package
 * com.t, and preview() taps it so the preview opens as a child fragment in preview_place_holder.
 * The tests download a theme from a local HTTP server through the downloader's bound service and
 * then install it. They also try and apply an installed theme, and check that a buy stays unpaid.
 * The last test checks that a queried price and a subscription change the button label.
 * BillingClient's static test lists and the avos.store property are reset after each test. app()
 * and install() are shared with ThemeApplyHelperActivityTest.
 */
package com.ss.berris.themes;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.aris.launcher.minimal.R;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.ss.berris.home.LauncherPref;
import com.ss.berris.store.StoreFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import static com.ss.berris.store.StoreFragmentTest.await;
import static com.ss.berris.store.StoreFragmentTest.idle;
import static com.ss.berris.store.StoreFragmentTest.open;
import static com.ss.berris.store.StoreFragmentTest.page;
import static com.ss.berris.store.StoreFragmentTest.tapFirst;
import static com.ss.berris.store.StoreFragmentTest.theme;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemePreviewFragmentTest {

    @After
    public void unpaid() {
        // These lists are static, so purchases or prices added in one test would otherwise still
        // be there in the next.
        BillingClient.testPurchases.clear();
        BillingClient.testSkuDetails.clear();
        System.clearProperty("avos.store");
    }

    // the store listing one theme of package com.t
    static StoreFragment store(String more) throws Exception {
        // more is appended inside the theme's JSON object; for example, ",\"cStrPrice\":\"$1\""
        // gives the theme a price.
        return open("\"Theme\":[" + theme(7, "D", 9, ",\"cPackageName\":\"com.t\",\"cClassName\":\"com.t.Home\"" + more) + "]");
    }

    // the theme's preview, opened by a tap
    static StoreFragment preview(String more) throws Exception {
        StoreFragment store = store(more);
        tapFirst(page(store, 0));
        return store;
    }

    static TextView view(StoreFragment store, int id) {
        // Looks the view up inside the preview child fragment, so a preview must already be open;
        // each id used must name a TextView.
        return store.getChildFragmentManager().findFragmentById(R.id.preview_place_holder).getView().findViewById(id);
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.t";
        shadowOf(app().getPackageManager()).installPackage(info);
        // An icon is registered for com.t along with its PackageInfo, which carries only the
        // package name.
        shadowOf(app().getPackageManager()).setApplicationIcon("com.t", new ColorDrawable());
    }

    @Test
    public void downloadThenInstall() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back later through
        // getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/t.apk", ex -> {
            // The first request gets a 500 with no body, so the first Download click fails and the
            // button goes back to Download.
            if (calls.getAndIncrement() == 0) {  // the first answer fails
                ex.sendResponseHeaders(500, -1);
                return;
            }
            // The second answer is a 206 covering all 20000 bytes, sent as two 10000-byte halves
            // with a 300 ms pause so a percentage can show midway; a broken connection is ignored.
            ex.getResponseHeaders().add("Content-Range", "bytes 0-19999/20000");
            ex.sendResponseHeaders(206, 20000);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(new byte[10000]);
                out.flush();
                Thread.sleep(300);
                out.write(new byte[10000]);
            } catch (Exception e) {
            }
        });
        server.start();
        // Robolectric starts no service: the test runs the downloader's own service for its binding
        Intent service = new Intent(app(), FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service);
        // bindService for that component now returns this binder, which stands in for the running
        // service.
        shadowOf(app()).setComponentNameAndServiceForBindService(service.getComponent(), binder);
        FileDownloader.setup(app());  // the service took the downloader's context
        ShadowStatFs.registerStats("/", 100, 100, 100);  // free space

        StoreFragment store = preview(",\"cUrl\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/t.apk\"");
        TextView download = view(store, R.id.preview_button_download);
        assertEquals(View.GONE, view(store, R.id.preview_button_apply).getVisibility());
        // seen records each label in order and skips a label equal to the one just seen; each
        // click is followed by up to 100 polls of 50 ms (5 s), with the main looper idled each
        // time.
        String seen = "";
        for (String expect : new String[]{"Download", "Install"}) {
            download.performClick();
            seen += download.getText();
            for (int i = 0; i < 100 && !download.getText().toString().equals(expect); i++) {
                Thread.sleep(50);
                idle();
                if (!seen.endsWith(download.getText().toString())) seen += download.getText();
            }
        }
        server.stop(0);
        // The expected sequence is: Downloading…, back to Download after the 500, Downloading…
        // again with some NN% along the way, and finally Install.
        assertTrue(seen, seen.matches("Downloading…Download.*Downloading….*\\d+%.*Install"));
        Theme theme = new Select().from(Theme.class).executeSingle();
        // The single stored Theme points at the downloaded file, and its length of 20000 shows
        // both halves arrived.
        assertEquals(20000, new File(theme.getFilePath()).length());

        download.performClick();
        // Once the file is there, the same button starts a package-install ACTION_VIEW through a
        // content URI instead of downloading.
        Intent install = shadowOf(store.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.aris.launcher.minimal.provider/external_files/APKt.apk", install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void tryAndApplyInstalledTheme() throws Exception {
        install();
        StoreFragment store = preview("");
        // For an installed theme the download button is hidden, and Try opens the theme's own
        // class with fromPreview set.
        assertEquals(View.GONE, view(store, R.id.preview_button_download).getVisibility());
        view(store, R.id.preview_button_try).performClick();
        Intent tried = shadowOf(store.getActivity()).getNextStartedActivity();
        assertEquals("com.t.Home", tried.getComponent().getClassName());
        assertTrue(tried.getBooleanExtra("fromPreview", false));

        TextView apply = view(store, R.id.preview_button_apply);
        assertEquals("Apply", apply.getText().toString());
        // Apply saves the theme's class in LauncherPref and restarts Home with the restart extra
        // set.
        apply.performClick();
        assertEquals("com.t.Home", new LauncherPref(app()).getLauncherIntent().getPluginClass());
        Intent home = shadowOf(store.getActivity()).getNextStartedActivity();
        assertEquals("com.ss.berris.home.Home", home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("restart", false));
    }

    @Test
    public void buyStaysUnpaid() throws Exception {
        install();
        StoreFragment store = preview(",\"cStrPrice\":\"$1\"");
        TextView apply = view(store, R.id.preview_button_apply);
        assertEquals("Buy $1", apply.getText().toString());
        // With no test purchases listed, billing leaves the theme unpaid, so the label keeps the
        // price and the plugin package stays the app's own.
        apply.performClick();
        idle();
        assertEquals("Buy $1", apply.getText().toString());
        assertEquals(app().getPackageName(), new LauncherPref(app()).getLauncherIntent().getPluginPackage());
    }

    @Test
    public void storeAppliesQueriedPriceAndPurchases() throws Exception {
        install();
        BillingClient.testSkuDetails.add(new SkuDetails("inapp", "theme_d_7", "$3", "D", ""));
        // The queried $3 price takes the place of the stored $1 in the Buy label.
        assertEquals("Buy $3", view(preview(",\"cStrPrice\":\"$1\""), R.id.preview_button_apply).getText().toString());

        BillingClient.testPurchases.add(new Purchase("subs", "o", "premium_monthly_sub", "t", true));
        // Only the store is opened here; the preview is opened after the wait, once the theme has
        // turned free.
        StoreFragment store = store(",\"cStrPrice\":\"$1\"");
        await(() -> ((Theme) page(store, 0).mAdapter.getData().get(0)).isFree());  // subscriptions are read off the main thread
        tapFirst(page(store, 0));
        assertEquals("Apply", view(store, R.id.preview_button_apply).getText().toString());
    }
}
