package indi.shinado.piping.config;

import android.app.Application;

import com.ss.aris.open.console.functionality.ITextureAris.ColorType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InternalConfigsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void firstTimeFlagsPerKeyAndPerId() {
        InternalConfigs theme = new InternalConfigs(app, "a");
        assertTrue(theme.isFirstTimeWith("hint"));
        assertTrue(theme.isFirstTimeWith("hint"));  // until cleared
        theme.clearFirstTimeWith("hint");
        assertFalse(new InternalConfigs(app, "a").isFirstTimeWith("hint"));
        assertTrue(theme.isFirstTimeWith("other"));
        assertTrue(new InternalConfigs(app, "b").isFirstTimeWith("hint"));
        assertTrue(new InternalConfigs(app).isFirstTimeWith("hint"));

        assertTrue(theme.isFirstTimeUsing("hint"));  // its own flag, apart from isFirstTimeWith
        assertFalse(theme.isFirstTimeUsing("hint"));
        assertTrue(new InternalConfigs(app, "b").isFirstTimeUsing("hint"));
    }

    @Test
    public void gettersGiveTheThemeDefaultUntilStoredOrApplied() throws Exception {
        InternalConfigs theme = new InternalConfigs(app, "a");
        assertEquals(0xFF00FF00, theme.getTextColor(ColorType.APP, 0xFF00FF00));
        assertEquals(14, theme.getTextSize(14));
        theme.setTextColor(ColorType.APP, 0xFF123456);
        assertEquals(0xFF123456, theme.getTextColor(ColorType.APP, 0));
        assertEquals(7, theme.getTextColor(ColorType.CONTACT, 7));
        assertEquals(7, new InternalConfigs(app, "b").getTextColor(ColorType.APP, 7));

        // a theme's shipped configuration, as the store applies it
        theme.apply(new JSONObject("{\"textColor\": 4278190335, \"textColorPIPE\": 255, \"textSize\": 20,"
                + " \"displaySymbols\": true, \"userName\": \"neo\", \"executingString\": \"$s...\"}"));
        assertEquals(0xFF0000FF, theme.getTextColor(0));
        assertEquals(255, theme.getTextColor(ColorType.PIPE, 0));
        assertEquals(0xFF123456, theme.getTextColor(ColorType.APP, 0));
        assertEquals(20, theme.getTextSize(14));
        assertTrue(theme.displaySymbols());
        assertEquals("neo", theme.getUserName());
        assertEquals("$s...", theme.getExecutingString());
        assertEquals(0, new InternalConfigs(app).getTextSize(0));
    }
}
