/*
 * Sends purchase-flow analytics events to Analystics.report under the "PurchaseFlow" category
 * through one shared Reporter instance.
 */
package app.billing;

import android.content.Context;

import com.ss.berris.analystics.Analystics;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PurchaseFlowLogger {
    public static final Reporter instance = new Reporter(null);

    public static final class Reporter {
        private Reporter() {
        }


        /**
         * Only delegates to the private constructor, which lets the static field create the single
         * instance.
         */
        public Reporter(DefaultConstructorMarker marker) {
            this();
        }

        public final void report(Context context, String msg) {
            Analystics.report(context, "PurchaseFlow", msg);
        }

        public final void reportWithKey(Context context, String key, String msg) {
            Analystics.report(context, "PurchaseFlow", key, msg);
        }
    }
}
