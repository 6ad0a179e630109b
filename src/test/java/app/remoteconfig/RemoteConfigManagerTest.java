package app.remoteconfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigManagerTest {

    /** The application's start sets the config up, with the defaults of R.xml.remote_config_defaults. */
    @Test
    public void setUpAtStart() {
        RemoteConfigManager manager = RemoteConfigManager.getInstance();
        assertNotNull(manager);
        assertNotNull(RemoteConfigManager.getRemoteConfig(manager));
    }
}
