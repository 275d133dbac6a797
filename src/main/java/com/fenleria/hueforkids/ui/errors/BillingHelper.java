/*
 * Binds to the store's billing service, checks billing support, loads owned items and product
 * details, and runs purchases, reporting each outcome as a BillingResult. startSetup must connect
 * before queryInventoryAsync or launchPurchaseFlow can work, because both return -1005 while
 * service is null. launchPurchaseFlow records a request code and listener, and
 * handleActivityResult matches against them, so the owning Activity has to pass its
 * onActivityResult arguments on. dispose marks the helper as finished, drops any pending purchase
 * and unbinds.
 */
package com.fenleria.hueforkids.ui.errors;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Talks to the store's in-app billing service (API 3, "inapp" items). A purchase counts only when
 * its signature verifies against the app's public key.
 */
public class BillingHelper {
    private static final String INAPP = "inapp";
    /**
     * The key of the store's status code in each reply Bundle; responseCode reads it.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    private final Context context;
    private final String base64Key;
    private ServiceConnection connection;
    /**
     * Volatile because the connection callbacks write it and the inventory thread reads it.
     */
    private volatile IInAppBillingService service;
    /**
     * Checked before callbacks are delivered, so work that finishes after dispose reports nothing.
     */
    private volatile boolean disposed;
    /**
     * Together with pendingListener, -1 means no purchase is waiting for its activity result.
     */
    private int pendingRequestCode = -1;
    private PurchaseListener pendingListener;

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface OnInventoryListener {
        void onInventoryLoaded(BillingResult result, BillingInventory inventory);
    }

    public interface PurchaseListener {
        void onPurchaseFinished(BillingResult result, Purchase purchase);
    }

    public BillingHelper(Context context, String base64Key) {
        this.context = context;
        this.base64Key = base64Key;
    }

    public void startSetup(final OnSetupFinishedListener listener) {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                // A connection that arrives after dispose is ignored, and the setup listener is
                // not called.
                if (disposed) {
                    return;
                }
                // A null binder, or a failed conversion, is reported as code 3, billing
                // unavailable.
                service = binder == null ? null : IInAppBillingService.Stub.asInterface(binder);
                if (service == null) {
                    listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device"));
                    return;
                }
                BillingResult result;
                try {
                    // API version 3 with type "inapp": 0 means supported, and any other store code
                    // is passed on as the result.
                    int response = service.isBillingSupported(3, context.getPackageName(), INAPP);
                    result = new BillingResult(response, response == 0 ? "Setup successful" : "In-app billing not supported");
                } catch (Exception e) {
                    // Exceptions from the remote call, such as a dead service, become -1001.
                    result = new BillingResult(-1001, "Error checking billing support: " + e);
                }
                listener.onSetupFinished(result);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Once the service disconnects, later calls report -1005 until it connects again.
                service = null;
            }
        };
        // The service intent names the store package explicitly; newer Android versions refuse to
        // bind implicit service intents.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            // Clearing the connection keeps dispose from unbinding a connection that was never
            // bound.
            connection = null;
            listener.onSetupFinished(new BillingResult(3, "Billing service unavailable on device"));
        }
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List moreItemSkus, List moreSubsSkus, final OnInventoryListener listener) {
        // The loading runs on a new thread, but the result is posted to the main looper so the
        // listener runs on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BillingInventory inventory = new BillingInventory();
                BillingResult result;
                try {
                    // Any exception from the store calls or from JSON parsing becomes -1001, and
                    // the inventory may already hold part of the data.
                    result = loadInventory(querySkuDetails, moreItemSkus, inventory);
                } catch (Exception e) {
                    result = new BillingResult(-1001, "Error refreshing inventory: " + e);
                }
                final BillingResult finalResult = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // disposed is checked when the result is delivered, so a dispose between
                        // loading and delivery drops the result.
                        if (!disposed) {
                            listener.onInventoryLoaded(finalResult, inventory);
                        }
                    }
                });
            }
        }).start();
    }

    private BillingResult loadInventory(boolean querySkuDetails, List skus, BillingInventory inventory) throws Exception {
        // A local copy keeps a disconnect during loading from turning the field null between
        // calls.
        IInAppBillingService store = service;
        if (store == null) {
            return new BillingResult(-1005, "Billing not set up");
        }
        Bundle owned = store.getPurchases(3, context.getPackageName(), INAPP, null);
        int response = responseCode(owned);
        if (response != 0) {
            return new BillingResult(response, "Error querying owned items");
        }
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // Purchase data and signatures pair up by index, so lists of different sizes are rejected
        // as a whole with -1002.
        if (data == null || signatures == null || data.size() != signatures.size()) {
            return new BillingResult(-1002, "Bad owned items response");
        }
        for (int i = 0; i < data.size(); i++) {
            // Each item is checked on its own; for example, with 3 items where the second fails,
            // the inventory gets the first and the third.
            if (verify(data.get(i), signatures.get(i))) {
                inventory.addPurchase(new Purchase(INAPP, data.get(i), signatures.get(i)));
            } else {
                Timber.w("Purchase signature not verified, skipped: %s", data.get(i));
            }
        }
        // Details are fetched only when asked for and there are skus. Each element of the raw List
        // goes through String.valueOf.
        if (querySkuDetails && skus != null && !skus.isEmpty()) {
            Bundle query = new Bundle();
            ArrayList<String> ids = new ArrayList<String>();
            for (Object sku : skus) {
                ids.add(String.valueOf(sku));
            }
            query.putStringArrayList("ITEM_ID_LIST", ids);
            Bundle details = store.getSkuDetails(3, context.getPackageName(), INAPP, query);
            response = responseCode(details);
            if (response != 0) {
                return new BillingResult(response, "Error querying sku details");
            }
            ArrayList<String> list = details.getStringArrayList("DETAILS_LIST");
            if (list == null) {
                return new BillingResult(-1002, "Bad sku details response");
            }
            for (String json : list) {
                // A malformed entry throws JSONException, which queryInventoryAsync turns into
                // -1001.
                inventory.addSkuDetails(new SkuDetails(json));
            }
        }
        return new BillingResult(0, "Inventory refresh successful");
    }

    /**
     * On success the outcome arrives later through handleActivityResult. Every failure goes to the
     * listener at once, with a null purchase.
     */
    public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseListener listener, String payload) {
        IInAppBillingService store = service;
        BillingResult failure;
        if (store == null || activity == null) {
            failure = new BillingResult(-1005, "Billing not set up");
        } else {
            try {
                Bundle buy = store.getBuyIntent(3, context.getPackageName(), sku, INAPP, payload);
                int response = responseCode(buy);
                PendingIntent buyIntent = response == 0 ? (PendingIntent) buy.getParcelable("BUY_INTENT") : null;
                if (response != 0) {
                    failure = new BillingResult(response, "Unable to buy item");
                } else if (buyIntent == null) {
                    failure = new BillingResult(-1002, "No buy intent");
                } else {
                    // The request code and listener are stored before the flow starts so the
                    // result can be matched; a second launch replaces an earlier pending one.
                    pendingRequestCode = requestCode;
                    pendingListener = listener;
                    activity.startIntentSenderForResult(buyIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                    return;
                }
            } catch (Exception e) {
                // The pending state is cleared because startIntentSenderForResult may throw after
                // it was set.
                pendingListener = null;
                pendingRequestCode = -1;
                failure = new BillingResult(-1004, "Failed to start purchase: " + e);
            }
        }
        listener.onPurchaseFinished(failure, null);
    }

    /**
     * Claims only the result of this helper's own pending purchase request.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The listener is copied and the fields cleared before it is called, so the listener can
        // start another purchase.
        PurchaseListener listener = pendingListener;
        if (listener == null || requestCode != pendingRequestCode) {
            return false;
        }
        pendingListener = null;
        pendingRequestCode = -1;
        // A null intent counts as -1002; so does a null extras Bundle, through responseCode.
        int response = data != null ? responseCode(data.getExtras()) : -1002;
        String json = data != null ? data.getStringExtra("INAPP_PURCHASE_DATA") : null;
        String signature = data != null ? data.getStringExtra("INAPP_DATA_SIGNATURE") : null;
        BillingResult result;
        Purchase purchase = null;
        // RESULT_OK with code 0 goes on to check the data; RESULT_OK with another code passes the
        // store's code on; RESULT_CANCELED keeps the store's code; any other result code gives
        // -1006.
        if (resultCode == Activity.RESULT_OK && response == 0) {
            if (json == null || signature == null) {
                result = new BillingResult(-1002, "Missing purchase data");
            } else if (!verify(json, signature)) {
                result = new BillingResult(-1003, "Purchase signature verification failed");
            } else {
                try {
                    purchase = new Purchase(INAPP, json, signature);
                    result = new BillingResult(0, "Purchase successful");
                } catch (Exception e) {
                    result = new BillingResult(-1002, "Bad purchase data");
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            result = new BillingResult(response, "Problem purchasing item");
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // For example, a cancel without a RESPONSE_CODE extra gives 0 from responseCode, so
            // the result uses 1, user canceled.
            result = new BillingResult(response != 0 ? response : 1, "Purchase canceled");
        } else {
            result = new BillingResult(-1006, "Unknown purchase result code " + resultCode);
        }
        listener.onPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * disposed is set first so that callbacks already in flight drop their results; the service is
     * unbound only if binding succeeded.
     */
    public void dispose() {
        disposed = true;
        pendingListener = null;
        pendingRequestCode = -1;
        if (connection != null) {
            context.unbindService(connection);
            connection = null;
        }
        service = null;
    }

    /**
     * A null bundle gives -1002 and a missing code gives 0. Integer and Long are both accepted
     * through Number, and any other type gives -1002.
     */
    private static int responseCode(Bundle bundle) {
        if (bundle == null) {
            return -1002;
        }
        Object code = bundle.get(RESPONSE_CODE);
        // The store leaves the code out when it is OK.
        if (code == null) {
            return 0;
        }
        return code instanceof Number ? ((Number) code).intValue() : -1002;
    }

    /**
     * True only when the signature verifies against the key; an empty or bad key, or any
     * failure, means not verified.
     */
    private boolean verify(String data, String signature) {
        if (TextUtils.isEmpty(base64Key) || TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
            Timber.e("Purchase not verified: no key, data or signature");
            return false;
        }
        try {
            // The key is a base64 X.509 encoded RSA public key. The signature covers the UTF-8
            // bytes of the exact JSON string the store returned, so any change to that string
            // fails the check.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(key);
            check.update(data.getBytes("UTF-8"));
            if (check.verify(Base64.decode(signature, Base64.DEFAULT))) {
                return true;
            }
            Timber.e("Purchase signature does not verify");
        } catch (Exception e) {
            Timber.e(e, "Purchase not verified");
        }
        return false;
    }
}
