/*
 * Lazily sets up one Firebase Remote Config client and starts a single fetch of server values.
 * Callers get the shared manager through Companion.getOrCreateInstance() and then call
 * initialize(). That call applies settings and in-app defaults, starts the fetch, and activates
 * the fetched values once the asynchronous fetch succeeds. The static instance and expiration
 * fields are read both directly and through Companion's private wrappers.
 */
package app.remoteconfig;

import com.aris.launcher.minimal.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.ss.berris.impl.Methods;

import kotlin.jvm.internal.Intrinsics;

public final class RemoteConfigManager {

    private static final String KEY_SHOW_PREMIUM_ON_PURCHASE = "showPremiumOptionOnPurchase";
    private static final String KEY_AUTO_PREMIUM_COUNT = "autoPremiumCount";
    private static final String KEY_SHOW_PREMIUM_ON_STORE_LAUNCH = "showPremiumOptionOnStoreLaunch";
    private static final String KEY_DIALOG_PREMIUM_MSG = "dialogPremiumMsg";
    private static final String KEY_DIALOG_PROMOTION_MSG = "dialogPromotionMsg";
    private static final String KEY_LAUNCH_BY_HOME_INTENT = "launchByHomeIntent";

    /**
     * Fetch cache expiration in seconds, one hour, used only when the build is not a tester
     * version.
     */
    private static long cacheExpirationSeconds = 3600L;
    private static RemoteConfigManager instance;
    private FirebaseRemoteConfig remoteConfig;

    public static final class Companion {

        private Companion() {
        }

        /**
         * Creates the manager only on the first call. It does not fetch, so initialize() must
         * still be called before server values can arrive.
         */
        public final RemoteConfigManager getOrCreateInstance() {
            if (getInstance() == null)
                setInstance(new RemoteConfigManager());
            return getInstance();
        }

        private void setInstance(RemoteConfigManager instance) {
            RemoteConfigManager.setInstance(instance);
        }

        private long getCacheExpiration() {
            return RemoteConfigManager.getCacheExpiration();
        }

        private RemoteConfigManager getInstance() {
            return RemoteConfigManager.getInstance();
        }
    }

    public static final Companion Companion = new Companion();

    public void initialize() {
        fetchRemoteConfig();
    }

    /**
     * Setup runs only while remoteConfig is null, so later calls return the same client without
     * fetching again.
     */
    private FirebaseRemoteConfig fetchRemoteConfig() {
        if (remoteConfig == null) {
            // This one flag turns on developer mode and also sets the fetch expiration to zero, so
            // tester builds never serve fetched values from cache.
            boolean isTesterVersion = Methods.isTestVersion();
            remoteConfig = FirebaseRemoteConfig.getInstance();
            if (remoteConfig != null) {
                remoteConfig.setConfigSettings(new
                        FirebaseRemoteConfigSettings.Builder()
                        .setDeveloperModeEnabled(isTesterVersion)
                        .build());
            }

            if (remoteConfig != null) {
                // Defaults are set before the fetch, so reads return the XML values until fetched
                // ones are activated.
                remoteConfig.setDefaults(R.xml.remote_config_defaults);
            }

            Task<Void> fetch = remoteConfig != null ? remoteConfig.fetch(isTesterVersion ? 0 : Companion.getCacheExpiration()) : null;
            if (fetch != null) {
                fetch.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public final void onComplete(Task<Void> task) {
                        Intrinsics.checkParameterIsNotNull(task, "task");
                        // Fetched values go live only on success; a failed fetch leaves the
                        // defaults or earlier active values in place.
                        if (task.isSuccessful()) {
                            if (getRemoteConfig(RemoteConfigManager.this) != null)
                                getRemoteConfig(RemoteConfigManager.this).activateFetched();
                        }
                    }
                });
            }
        }
        return remoteConfig;
    }


    /**
     * Static accessor the anonymous completion listener uses to reach the outer instance's client.
     */
    public static final FirebaseRemoteConfig getRemoteConfig(RemoteConfigManager manager) {
        return manager.remoteConfig;
    }

    public static final long getCacheExpiration() {
        return cacheExpirationSeconds;
    }

    public static final void setInstance(RemoteConfigManager manager) {
        instance = manager;
    }

    public static final RemoteConfigManager getInstance() {
        return instance;
    }
}
