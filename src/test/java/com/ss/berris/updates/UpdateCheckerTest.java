/*
 * Robolectric tests of the release notes and update prompts Home shows on start. Each test points
 * the avos.store property at a temporary JSON file and writes its Update rows with releases().
 * startHome() builds Home, lets the main looper run, and returns whichever dialog is still
 * showing. One test checks that notes for the installed build show once, with the update prompt
 * coming on the next start. The other checks that the server is asked again only after four hours
 * have passed since the recorded check.
 */
package com.ss.berris.updates;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.aris.launcher.minimal.R;
import com.ss.berris.home.Home;
import com.ss.berris.utils.FileUtil;

import indi.shinado.piping.config.InternalConfigs;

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

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home, once its theme is loaded, shows the release notes of a new version or checks the server for a newer build. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private static final String UPDATE = "{\"cBuild\":%d,\"cVersion\":\"%s\",\"cLog\":\"Faster.\",\"cUrl\":\"http://127.0.0.1/b%1$d.apk\"}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File store;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // TemporaryFolder makes a fresh file for each test and deletes it afterwards.
        store = tmp.newFile("avos.json");
        System.setProperty("avos.store", store.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("avos.store");
    }

    private void releases(String... rows) throws Exception {
        // The rows are joined with commas, so two rows give {"Update":[row,row]}.
        Files.write(store.toPath(), ("{\"Update\":[" + String.join(",", rows) + "]}").getBytes());
    }

    /** Starts home and answers the dialog it leaves open, or null. */
    private static Dialog startHome() throws InterruptedException {
        // Clears the dialogs recorded so far, so a dialog from an earlier start can't be returned.
        ShadowDialog.reset();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Ten rounds of idling with a 20 ms sleep give background work time to post its result
        // back to the main thread.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Home shows these dialogs only once its theme is loaded, so a null remote activity means
        // the start never got that far.
        assertNotNull(home.getMRemoteActivity());
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown or the last one has already closed.
        return d != null && d.isShowing() ? d : null;
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void releaseNotesShownOncePerVersion() throws Exception {
        releases(String.format(UPDATE, 4, "1.1"));
        Dialog notes = startHome();
        assertFalse(com.ss.common.Logger.shouldLog());  // an even code: the release build, as shipped
        assertEquals(app.getString(R.string.app_updated), text(notes, R.id.general_dialog_title));
        // The installed build is 2, the build the other test calls the only installed one, so the
        // notes come from update/default/2.txt.
        assertEquals(FileUtil.getStringFromAssets(app, "update/default/2.txt"), text(notes, R.id.general_dialog_msg));
        assertTrue(text(notes, R.id.general_dialog_msg).startsWith("What's new in 1.0"));
        // the notes take this start: no server check yet
        assertEquals(0, new InternalConfigs(app).getLastUpdateCheckTime());

        // On the second start the notes have been seen, so the server check runs and finds build
        // 4, which is newer than 2.
        Dialog next = startHome();
        assertEquals(app.getString(R.string.update_available_title), text(next, R.id.general_dialog_title));
    }

    @Test
    public void serverCheckedAtMostEveryFourHoursForANewerBuild() throws Exception {
        InternalConfigs configs = new InternalConfigs(app);
        // Marks the notes key for build 2 as used, so startHome goes straight to the server check.
        configs.isFirstTimeUsing("update.check.msg2");  // notes of this version already seen
        releases(String.format(UPDATE, 2, "1.0"));
        assertNull(startHome());  // only the installed build on the server
        assertTrue(configs.getLastUpdateCheckTime() > 0);

        releases(String.format(UPDATE, 2, "1.0"), String.format(UPDATE, 4, "1.1"));
        assertNull(startHome());  // checked less than four hours ago

        // 1000 × 60 × 60 × 5 = 18,000,000 ms, or five hours, which is past the four-hour gap, so
        // this start checks the server again and finds build 4.
        configs.setLastUpdateCheckTime(System.currentTimeMillis() - 1000L * 60 * 60 * 5);
        AlertDialog update = (AlertDialog) startHome();
        assertEquals(app.getString(R.string.update_available_msg, "1.1", "Faster."), text(update, R.id.general_dialog_msg));
        // The positive button opens the update row's URL with ACTION_VIEW.
        update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1/b4.apk", view.getDataString());
    }
}
