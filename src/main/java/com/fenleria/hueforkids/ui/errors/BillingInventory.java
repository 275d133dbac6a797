/*
 * Holds what loadInventory gathered: product details and verified purchases, each keyed by sku, so
 * a later entry with the same sku replaces an earlier one. The getters check for null maps, which
 * covers a restored instance. The add methods are package-private, so only classes in this package
 * fill it.
 */
package com.fenleria.hueforkids.ui.errors;

import java.util.HashMap;
import java.util.Map;

/**
 * Sku details and verified purchases by sku; plain maps so Gson can save and restore it.
 */
public class BillingInventory {
    private Map<String, SkuDetails> skuMap = new HashMap<String, SkuDetails>();
    private Map<String, Purchase> purchaseMap = new HashMap<String, Purchase>();

    public boolean isPurchased(String sku) {
        return purchaseMap != null && purchaseMap.containsKey(sku);
    }

    public SkuDetails getSkuDetails(String sku) {
        return skuMap != null ? skuMap.get(sku) : null;
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap != null ? purchaseMap.get(sku) : null;
    }

    void addSkuDetails(SkuDetails details) {
        skuMap.put(details.getSku(), details);
    }

    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
