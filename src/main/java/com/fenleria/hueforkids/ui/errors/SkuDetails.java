/*
 * Reads a product's fields from the store's sku details JSON. The opt getters give "" or 0 for
 * absent keys, so only JSON that cannot be parsed throws. price is the display string, while
 * priceAmountMicros is the amount in millionths of the currency unit; for example, 1990000 stands
 * for 1.99.
 */
package com.fenleria.hueforkids.ui.errors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store lists it (from its sku details JSON).
 */
public class SkuDetails {
    private String sku;
    private String type;
    private String price;
    private long priceAmountMicros;
    private String currencyCode;
    private String title;
    private String description;

    public SkuDetails(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        sku = o.optString("productId");
        type = o.optString("type");
        price = o.optString("price");
        priceAmountMicros = o.optLong("price_amount_micros");
        currencyCode = o.optString("price_currency_code");
        title = o.optString("title");
        description = o.optString("description");
    }

    public String getSku() { return sku; }
    public String getPrice() { return price; }
    public long getPriceAmountMicros() { return priceAmountMicros; }
    public String getCurrencyCode() { return currencyCode; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }

    @Override
    public String toString() {
        return "SkuDetails{" + sku + ", " + title + ", " + price + " " + currencyCode + "}";
    }
}
