package app.billing;

import com.ss.common.Logger;

/**
 * The billing classes' log, written through the app's Logger.
 */
public class BillingLogger {
    private static final String TAG = "Billing";

    public static void log(String msg) {
        Logger.d(TAG, msg);
    }
}
