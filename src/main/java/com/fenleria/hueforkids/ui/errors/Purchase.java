/*
 * Parses the store's purchase JSON string into fields and keeps the original string and the
 * signature alongside them. optString, optLong and optInt give "" or 0 for absent keys, so only
 * JSON that cannot be parsed throws. The sku comes from "productId", and a purchase without it
 * gets the sku "", which then becomes its key in BillingInventory.
 */
package com.fenleria.hueforkids.ui.errors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store's purchase JSON describes it, with its signature.
 */
public class Purchase {
    private String itemType;
    private String orderId;
    private String packageName;
    private String sku;
    private long purchaseTime;
    private int purchaseState;
    private String developerPayload;
    private String token;
    private String originalJson;
    private String signature;

    public Purchase(String itemType, String json, String signature) throws JSONException {
        JSONObject o = new JSONObject(json);
        this.itemType = itemType;
        this.orderId = o.optString("orderId");
        this.packageName = o.optString("packageName");
        this.sku = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.purchaseState = o.optInt("purchaseState");
        this.developerPayload = o.optString("developerPayload");
        this.token = o.optString("purchaseToken");
        this.originalJson = json;
        this.signature = signature;
    }

    public String getSku() {
        return sku;
    }
}
