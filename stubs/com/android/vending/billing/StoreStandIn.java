// Stands in for the store's billing service: lists the skus in store-skus.json, takes no payment,
// and reports only purchases a test records (unsigned, so they never verify).
package com.android.vending.billing;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class StoreStandIn extends IInAppBillingService.Stub {
    private final List<String> purchasedSkus = new ArrayList<String>();

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // Only the "inapp" type counts as supported here, while the store's service can also
        // support "subs".
        return "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> asked = skusBundle != null ? skusBundle.getStringArrayList("ITEM_ID_LIST") : null;
        ArrayList<String> details = new ArrayList<String>();
        try (InputStream in = StoreStandIn.class.getResourceAsStream("store-skus.json")) {
            JSONArray all = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < all.length(); i++) {
                JSONObject sku = all.getJSONObject(i);
                if (asked != null && asked.contains(sku.getString("productId"))) {
                    details.add(sku.toString());
                }
            }
        } catch (Exception e) {
            answer.putInt("RESPONSE_CODE", 6);
            return answer;
        }
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // Nothing is paid here: always answered as canceled, with no buy intent.
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 1);
        return answer;
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        // Type and continuation token are ignored: every recorded sku comes back in one page with
        // no continuation token, unlike the store, which lists only the asked type.
        for (String sku : purchasedSkus) {
            try {
                data.add(new JSONObject().put("orderId", "standin." + items.size()).put("packageName", packageName)
                        .put("productId", sku).put("purchaseTime", 0L).put("purchaseState", 0)
                        .put("developerPayload", "").put("purchaseToken", "standin-token-" + sku).toString());
            } catch (Exception e) {
                continue;
            }
            items.add(sku);
            // No store key here, so no signature.
            signatures.add("");
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    /** For a test's own use: records an (unsigned) purchase of sku. */
    public synchronized void recordPurchase(String sku) {
        purchasedSkus.add(sku);
    }
}
