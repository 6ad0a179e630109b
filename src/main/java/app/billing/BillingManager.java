/*
 * Implements IBillManager on top of a Play BillingClient, which must be set up by connect or
 * connectAndReady before any other call. The client's purchase listener resolves the callbacks
 * that startPurchase stores in pendingCallbacks, keyed by SKU. Once setup succeeds,
 * queryAllPurchases reads in-app purchase history and then subscriptions, and merges both into one
 * list for the caller. In test builds, non-subscription purchases are consumed, and their tokens
 * are flagged in the "purchases" preferences. processPurchases later uses those flags to decide
 * which in-app items count.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.ss.berris.impl.Methods;
import com.ss.common.Logger;

import indi.shinado.piping.bill.IBillManager;
import indi.shinado.piping.bill.PurchaseHistoryCallback;
import indi.shinado.piping.bill.PurchaseItem;
import indi.shinado.piping.bill.PurchaseItemCallback;
import indi.shinado.piping.bill.ReadyCallback;
import indi.shinado.piping.bill.SkuItem;
import indi.shinado.piping.bill.SkusQueryCallback;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingManager implements IBillManager {
    /**
     * Stays null until connectAndReady builds it, so query, startPurchase and the purchase queries
     * must not run before that.
     */
    private BillingClient billingClient;
    protected SharedPreferences prefs;
    /**
     * Insertion order lets the user-cancel branch pick the most recently added SKU. Putting a SKU
     * that is already present replaces its callback but keeps its original position.
     */
    private Map<String, PurchaseItemCallback> pendingCallbacks = new LinkedHashMap<>();
    /**
     * Created on the constructing thread's Looper, so the constructor must run on a thread that
     * has one. processPurchases posts its results through it.
     */
    private Handler handler = new Handler();
    private final String tag = "BillingManager";
    protected Activity activity;

    public BillingManager(Context context) {
        // Maps purchase tokens to true once consumePurchase has handled them.
        prefs = context.getSharedPreferences("purchases", Context.MODE_PRIVATE);
    }

    /**
     * Subscriptions are kept only when sku.d() is true. In-app items are always kept in normal
     * builds, but in test builds only if their token was flagged by consumePurchase. For example,
     * a test-build in-app purchase whose token is missing from prefs is left out, giving an empty
     * list.
     */
    private List<PurchaseItem> processPurchases(List<Purchase> list, PurchaseHistoryCallback callback) {
        List<PurchaseItem> datas = new ArrayList<>();
        for (Purchase sku : list) {
            BillingLogger.log("purchased: " + sku.b() + ": " + sku.a() + " " + sku.c() + ": " + sku.d());
            PurchaseItem item = new PurchaseItem(sku.b(), sku.a(), sku.c());
            if (item.isSubscription()) {
                if (sku.d()) {
                    datas.add(item);
                }
            } else {
                if (Methods.isTestVersion()) {
                    if (prefs.getBoolean(item.token, false)) {
                        datas.add(item);
                    }
                } else {
                    datas.add(item);
                }
            }
        }

        // The callback runs later on the handler's thread, even when this is reached from
        // querySubPurchases' background thread. The list is also returned directly.
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPurchasesUpdated(datas);
                }
            });
        }
        return datas;
    }

    /**
     * Code 0 is the billing library's OK response. On failure, null is delivered at once on the
     * calling thread rather than through the handler.
     */
    private void onSubsQueried(int responseCode, List<Purchase> purchases, PurchaseHistoryCallback callback) {
        if (responseCode == 0 && purchases != null) {
            BillingLogger.log("update by sub query");
            processPurchases(purchases, callback);
        } else {
            callback.onPurchasesUpdated(null);
        }
    }

    /**
     * Acts only when startPurchase left a callback for this SKU; purchases from other sources are
     * ignored here. On success the onItemPurchased hook runs before the callback. In test builds,
     * in-app items are consumed first, and the callback fires from the consume response.
     */
    private void handlePurchaseUpdate(Purchase sku, boolean success) {
        final String skuId = sku.b();
        final PurchaseItemCallback purchaseItemCallback = pendingCallbacks.get(skuId);

        if (purchaseItemCallback != null) {
            final PurchaseItem item = new PurchaseItem(skuId, sku.a(), sku.c());

            if (success) {
                onItemPurchased(item);
                if (Methods.isTestVersion() && !item.isSubscription()) {
                    consumePurchase(item, purchaseItemCallback);
                } else {
                    purchaseItemCallback.onPurchasesUpdated(item);
                }
            } else {
                purchaseItemCallback.onPurchaseCancelled(item);
            }

            // The entry is removed before an asynchronous consume reply arrives; consumePurchase
            // keeps its own reference to the callback.
            pendingCallbacks.remove(skuId);
        }
    }

    /**
     * Chains in-app history, then an optional consume, then the subscription query, so the caller
     * receives a single combined list.
     */
    private void queryAllPurchases(final PurchaseHistoryCallback callback) {
        queryInAppPurchases(new PurchaseHistoryCallback() {
            @Override
            public void onPurchasesUpdated(List<PurchaseItem> purchaseItems) {
                // Shared by the nested callbacks. A null from either query is treated as empty, so
                // the caller always gets a non-null list here.
                final List<PurchaseItem> all = new ArrayList<>();

                if (purchaseItems != null) {
                    all.addAll(purchaseItems);
                }

                // Only the first in-app item is consumed before the subscription query. It still
                // stays in the combined list.
                if (Methods.isTestVersion() && !all.isEmpty()) {
                    consumePurchase(all.get(0), new PurchaseItemCallback() {
                        @Override
                        public void onPurchasesUpdated(PurchaseItem purchases) {
                            querySubPurchases(new PurchaseHistoryCallback() {
                                @Override
                                public void onPurchasesUpdated(List<PurchaseItem> subItems) {
                                    if (subItems != null) {
                                        all.addAll(subItems);
                                    }

                                    callback.onPurchasesUpdated(all);
                                }
                            });
                        }

                        @Override
                        public void onPurchaseCancelled(PurchaseItem purchase) {

                        }
                    });
                } else {
                    querySubPurchases(new PurchaseHistoryCallback() {
                        @Override
                        public void onPurchasesUpdated(List<PurchaseItem> subItems) {
                            if (subItems != null) {
                                all.addAll(subItems);
                            }

                            callback.onPurchasesUpdated(all);
                        }
                    });
                }
            }
        });
    }

    /**
     * Whatever the response code, the token is flagged in prefs and the item is reported as
     * updated; onPurchaseCancelled is never called from here.
     */
    private void consumePurchase(final PurchaseItem purchase, final PurchaseItemCallback callback) {
        billingClient.consumeAsync(purchase.token, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(int responseCode, String purchaseToken) {
                BillingLogger.log("consumed: " + responseCode + " ," + purchaseToken);
                prefs.edit().putBoolean(purchase.token, true).apply();
                callback.onPurchasesUpdated(purchase);
            }
        });
    }

    /**
     * queryPurchases returns its result directly rather than through a listener, so it runs on a
     * new thread and hands off to onSubsQueried.
     */
    private void querySubPurchases(final PurchaseHistoryCallback callback) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases("subs");
                int responseCode = purchasesResult.a();
                List<Purchase> purchases = purchasesResult.b();
                onSubsQueried(responseCode, purchases, callback);
            }
        }.start();
    }

    /**
     * Reads purchase history for the "inapp" type. Success goes through processPurchases, which
     * posts to the handler; failure delivers null directly.
     */
    private void queryInAppPurchases(final PurchaseHistoryCallback callback) {
        billingClient.queryPurchaseHistoryAsync("inapp", new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchases) {
                if (responseCode == 0 && purchases != null) {
                    BillingLogger.log("in-app update by query: " + purchases.size());
                    processPurchases(purchases, callback);
                } else {
                    callback.onPurchasesUpdated(null);
                }
            }
        });
    }

    /**
     * With no ReadyCallback, queryAllPurchases starts as soon as setup succeeds.
     */
    public void connect(Activity activity, PurchaseHistoryCallback callback) {
        connectAndReady(activity, callback, null);
    }

    /**
     * Stores the activity for startPurchase and builds a new client on every call.
     */
    public void connectAndReady(Activity activity, final PurchaseHistoryCallback callback, final ReadyCallback readyCallback) {
        this.activity = activity;
        billingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int response, List<Purchase> list) {
                BillingLogger.log("update by listener-> " + response);
                // Code 1 is the library's user-canceled response, which carries no usable SKU. The
                // loop leaves skuId at the last key in insertion order. For example, with A then B
                // pending, B is cancelled and A stays pending. The cancel item has empty token
                // fields.
                if (response == 1) {
                    // user cancelled: fail the most recently started purchase
                    if (pendingCallbacks != null && !pendingCallbacks.isEmpty()) {
                        String skuId = "";
                        for (String i : pendingCallbacks.keySet()) {
                            skuId = i;
                        }

                        PurchaseItemCallback callback = pendingCallbacks.get(skuId);
                        if (callback != null) {
                            callback.onPurchaseCancelled(new PurchaseItem(skuId, "", ""));
                            pendingCallbacks.remove(skuId);
                        }
                    }
                } else {
                    // Any other response code settles each listed purchase, and counts as success
                    // only for 0. A null list leaves pending callbacks in place.
                    if (list != null)
                        for (Purchase purchase : list) {
                            boolean success = response == 0;
                            handlePurchaseUpdate(purchase, success);
                        }
                }
            }
        }).build();

        // If setup returns a non-zero code, or the service disconnects, no purchase query runs and
        // the history callback is never invoked.
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingServiceDisconnected() {

            }

            @Override
            public void onBillingSetupFinished(int billingResponseCode) {
                if (billingResponseCode == 0) {
                    if (readyCallback != null) {
                        // The ReadyCallback decides when the history query runs. If it never runs
                        // the runnable, purchases are not queried.
                        readyCallback.ready(new Runnable() {
                            @Override
                            public void run() {
                                queryAllPurchases(callback);
                            }
                        });
                    } else {
                        queryAllPurchases(callback);
                    }
                }

            }
        });
    }

    /**
     * Called by handlePurchaseUpdate on a successful purchase that has a pending callback, before
     * that callback runs. Subclasses override it.
     */
    protected void onItemPurchased(PurchaseItem item) {
        //nothing to do for base
    }

    /**
     * Does nothing if no client was built. Any exception from the call is swallowed.
     */
    public void disconnect() {
        if (billingClient != null) {
            try {
                billingClient.a();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void query(final List<String> allSkus, String skuType, final SkusQueryCallback callback) {
        SkuDetailsParams.Builder builder = SkuDetailsParams.c();
        builder.setType(skuType).setSkusList(allSkus);
        billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> detailList) {
                Logger.d(tag, "onSkuDetailsResponse: " + responseCode);
                if (responseCode == 0 && detailList != null && !detailList.isEmpty()) {
                    Logger.d(tag, "sku detail size: " + detailList.size());

                    List<SkuItem> results = new ArrayList<>();
                    for (SkuDetails sku : detailList) {
                        results.add(new SkuItem(sku.a(), sku.c(), sku.b(), sku.d()));
                    }

                    callback.onSkuDetailsResponse(results);
                } else {
                    callback.onSkuDetailsResponse(null);
                }
            }
        });
    }


    @Override
    public boolean startPurchase(String skuId, PurchaseItemCallback callback) {
        String skuType = skuId.endsWith("sub") ? "subs" : "inapp";

        BillingFlowParams billingFlowParams = BillingFlowParams.h().a(skuId).b(skuType).build();
        int response = billingClient.launchBillingFlow(activity, billingFlowParams);

        BillingLogger.log("start onItemPurchasedByHistoryQuery: " + skuId + "->" + response);
        // Code 0 means the flow launched, and the callback waits in pendingCallbacks for the
        // listener. Any other code cancels immediately, with empty token fields.
        boolean success = response == 0;

        if (success) {
            pendingCallbacks.put(skuId, callback);
        } else if (callback != null) {
            callback.onPurchaseCancelled(new PurchaseItem(skuId, "", ""));
        }

        return success;
    }
}
