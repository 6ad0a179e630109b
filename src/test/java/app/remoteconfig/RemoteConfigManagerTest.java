package app.remoteconfig;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    /** The application's start sets the config up: what the app reads comes from R.xml.remote_config_defaults. */
    @Test
    public void setUpAtStartWithTheShippedDefaults() {
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        assertNotNull(manager);
        FirebaseRemoteConfig config = RemoteConfigManager.getRemoteConfig(manager);
        assertEquals("0", config.getString("autoPremiumCount"));
        assertEquals("false", config.getString("launchByHomeIntent"));
        assertEquals("false", config.getString("showPremiumOptionOnStoreLaunch"));
    }
}
