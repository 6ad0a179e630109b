/*
 * Drives the configuration screen inside the terminal host under Robolectric, touching each
 * settings row as a user would and checking both the stored per-theme value and the event posted
 * on the default EventBus. The single test records the fragment's start intent from a throwaway
 * activity and replays it into a TerminalActivity. It then registers a Recorder that keeps every
 * posted event in order, so helpers compare against the newest one. Row lookup scrolls the
 * RecyclerView so that off-screen rows get bound holders. Dialogs are reached through
 * ShadowDialog's latest dialog, so each helper must finish one dialog before the next opens.
 */
package com.ss.berris.configs;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aris.launcher.minimal.R;
import com.ss.aris.open.console.functionality.ITextureAris.ColorType;
import com.ss.berris.configs.keyboard.DisplaySymbolChangeEvent;
import com.ss.berris.configs.keyboard.InputmethodChangeEvent;
import com.ss.berris.configs.keyboard.KeyboardBackgroundColorSetEvent;
import com.ss.berris.configs.keyboard.KeyboardButtonColorSetEvent;
import com.ss.berris.configs.keyboard.KeyboardStyleSetEvent;
import com.ss.berris.configs.keyboard.KeyboardTextColorSetEvent;
import com.ss.berris.configs.keyboard.KeyboardVibrationSetEvent;
import com.ss.berris.terminal.TerminalActivity;

import indi.shinado.piping.config.InternalConfigs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;
import java.util.function.ToIntFunction;

import static com.ss.berris.configs.HomeConfigActivityTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigurationFragmentTest {

    /**
     * Subscribes with an Object parameter, so EventBus hands it every event type;
     * InstantRunConfigFragmentTest reuses it for the same purpose.
     */
    public static class Recorder {
        /**
         * Kept in posting order, so the last element is always the newest event.
         */
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            events.add(event);
        }
    }

    private final Recorder recorder = new Recorder();
    private ActivityController<TerminalActivity> host;
    private RecyclerView list;

    @After
    public void close() {
        // Unregistering before destroying keeps the shared default bus from carrying this recorder
        // into later tests; host stays null if the test failed before building it.
        EventBus.getDefault().unregister(recorder);
        if (host != null) host.destroy();
    }

    /**
     * Throws when nothing was posted, which fails the test instead of letting a missing event
     * pass.
     */
    private Object last() {
        return recorder.events.get(recorder.events.size() - 1);
    }

    // the row with this title, scrolled into view
    private View row(int title) {
        // title is a string resource id; rows are matched by the text they display.
        String text = list.getContext().getString(title);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Only laid-out positions have a holder, so the list is scrolled and the looper idled
            // to bind the row before retrying; a still-null holder ends in a NullPointerException.
            if (holder == null) {
                list.scrollToPosition(i);
                idle();
                holder = list.findViewHolderForAdapterPosition(i);
            }
            View row = holder.itemView;
            TextView t = row.findViewById(R.id.config_title);
            // Rows without a config_title view are skipped rather than failing the search.
            if (t != null && text.contentEquals(t.getText())) return row;
        }
        throw new AssertionError("no row " + text);
    }

    // the colour picker: red slider to red, then OK
    private int pick(int title, int red) {
        // Expects the colour dialog's second child to be the red seek bar. The return value is the
        // colour the test expects to be stored, red shifted into bits 16 to 23; for example, red 7
        // gives 0x070000, which is 458752.
        row(title).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((SeekBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).setProgress(red);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        return red << 16;
    }

    /**
     * The same picked value is checked twice: stored reads the persisted colour, with 0 as the
     * getter's default, and event extracts it from the newest recorded event.
     */
    private void colour(int title, int red, IntSupplier stored, ToIntFunction<Object> event) {
        int c = pick(title, red);
        assertEquals(c, stored.getAsInt());
        assertEquals(c, event.applyAsInt(last()));
    }

    /**
     * Types into the input dialog and confirms with its done button without asserting anything;
     * callers check the stored strings afterwards.
     */
    private void type(int title, String text) {
        row(title).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.config_input_input)).setText(text);
        dialog.findViewById(R.id.config_input_btn_done).performClick();
        idle();
    }

    private void tap(int title) {
        row(title).performClick();
        idle();
    }

    /**
     * Clicks the row's config_value view, not the row, because that view is what toggles a switch
     * row.
     */
    private void check(int title) {
        row(title).findViewById(R.id.config_value).performClick();
        idle();
    }

    @Test
    public void everyRowStoresItsValueAndPostsItsEvent() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        // (1 << 9) - 1 is 511, the nine lowest bits. When CONFIG_LOCK is one of those bits,
        // subtracting it leaves every one of them set except the lock.
        args.putInt("flag", (1 << 9) - 1 - ConfigurationFragment.Companion.getCONFIG_LOCK());
        args.putString("pkg", "com.ss.berris.theme");
        // start only fires an intent from the plain activity; the next line takes that intent from
        // the shadow application and builds the real host with it.
        ConfigurationFragment.Companion.start(Robolectric.setupActivity(android.app.Activity.class), args);
        host = Robolectric.buildActivity(TerminalActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
        list = host.get().findViewById(R.id.recyclerView);
        // Registered after setup and idling, so events fired while the screen first binds are not
        // recorded.
        EventBus.getDefault().register(recorder);
        // config reads settings stored for the theme package passed in args; global reads the
        // app-wide settings behind the notification rows.
        InternalConfigs config = new InternalConfigs(app, "com.ss.berris.theme");
        InternalConfigs global = new InternalConfigs(app);

        int[] titles = {com.ss.berris.lib.R.string.title_config_text_color, R.string.title_config_text_color_app,
                R.string.title_config_text_color_contact, R.string.title_config_text_color_plugins};
        ColorType[] types = {ColorType.BASE, ColorType.APP, ColorType.CONTACT, ColorType.PIPE};
        // titles and types are parallel arrays. Row i gets red i + 1 so each stored colour
        // differs; for example, the plugins row at i = 3 expects 4 << 16, which is 262144.
        for (int i = 0; i < titles.length; i++) {
            ColorType type = types[i];
            colour(titles[i], i + 1, () -> config.getTextColor(type, 0), e -> ((TextColorSetEvent) e).getValue());
            // Also checks that the event names which text type was changed.
            assertEquals(type, ((TextColorSetEvent) last()).getType());
        }

        row(com.ss.berris.lib.R.string.title_config_text_size).performClick();
        idle();
        android.support.v7.app.AlertDialog wheel = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((WheelPicker) wheel.findViewById(R.id.wheelPicker)).setSelectedItemPosition(20);
        wheel.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(25, config.getTextSize(0));
        assertEquals(25, ((TextSizeChangeEvent) last()).getSize());

        // The $t and $s markers are typed as plain text and must be stored unchanged.
        type(R.string.title_config_user_name, "ann");
        type(R.string.title_config_init_text, "hi $t");
        type(R.string.title_config_console_output, "out $t");
        type(R.string.title_config_execute_text, "run $s");
        assertEquals("ann", config.getUserName());
        assertEquals("hi $t", config.getInitText());
        assertEquals("out $t", config.getConsoleOutput());
        assertEquals("run $s", config.getExecutingString());
        // the name row shows the new name and its dialog opens with it
        View name = row(R.string.title_config_user_name);
        assertEquals("ann", ((TextView) name.findViewById(R.id.config_value)).getText().toString());
        name.performClick();
        idle();
        assertEquals("ann", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.config_input_input)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // the system keyboard takes the keyboard rows away, the built-in one brings them back
        int rows = list.getAdapter().getItemCount();
        // Each tap on the input method row flips it between 0 and 1. Method 1 removes six rows,
        // and method 0 restores the count taken just before.
        tap(R.string.title_config_input_method);
        assertEquals(1, config.getInputMethod());
        assertEquals(1, ((InputmethodChangeEvent) last()).getMethod());
        assertEquals(rows - 6, list.getAdapter().getItemCount());
        tap(R.string.title_config_input_method);
        assertEquals(0, config.getInputMethod());
        assertEquals(rows, list.getAdapter().getItemCount());

        // Keyboard colours use reds 7 to 9, so they cannot be confused with the text colours 1 to
        // 4 stored earlier.
        colour(R.string.title_config_keyboard_background, 7, () -> config.getKeyboardBackground(0),
                e -> ((KeyboardBackgroundColorSetEvent) e).getValue());
        colour(R.string.title_config_keyboard_text_color, 8, () -> config.getKeyboardTextColor(0),
                e -> ((KeyboardTextColorSetEvent) e).getValue());
        colour(R.string.title_config_keyboard_button_color, 9, () -> config.getKeyboardButtonColor(0),
                e -> ((KeyboardButtonColorSetEvent) e).getValue());

        // A single tap, with no dialog, moves the style from 0 to 1.
        tap(R.string.title_config_keyboard_style);
        assertEquals(1, config.getKeyboardStyle(0));
        assertEquals(1, ((KeyboardStyleSetEvent) last()).getValue());

        check(R.string.title_config_keyboard_display_symbols);
        assertTrue(config.displaySymbols());
        assertTrue(((DisplaySymbolChangeEvent) last()).getValue());

        tap(R.string.title_config_keyboard_vibrate);
        assertEquals(1, config.getKeyboardVibration());
        assertEquals(1, ((KeyboardVibrationSetEvent) last()).getValue());

        check(R.string.title_config_notification_enable);
        assertTrue(global.isFeedEnabled());
        // Enabling notifications also starts the system notification-listener settings screen,
        // which is taken from the shadow application here.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.getAction());
        check(R.string.title_config_notification_clickable);
        assertTrue(global.isNotificationClickSupported());

        // scrolled away and back, the switch rows are bound again on recycled views and fire nothing
        check(R.string.title_config_keyboard_display_symbols);
        // The count is taken after the last toggle. Scrolling to the top and back rebinds the
        // rows, and any listener firing during binding would add events or flip stored values.
        int events = recorder.events.size();
        list.scrollToPosition(0);
        idle();
        row(R.string.title_config_notification_clickable);
        row(R.string.title_config_keyboard_display_symbols);
        // Display symbols was checked twice, once on and once off, so false is expected here.
        assertFalse(config.displaySymbols());
        assertTrue(global.isFeedEnabled() && global.isNotificationClickSupported());
        assertEquals(events, recorder.events.size());
    }
}
