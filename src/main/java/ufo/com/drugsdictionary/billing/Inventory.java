/*
 * Holds the store's product details keyed by product id and purchases keyed by purchase id.
 * Package-level add methods fill it, and adding an entry whose id already exists replaces the
 * earlier one.
 */
package ufo.com.drugsdictionary.billing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    // product_id -> SkuDetails
    Map<String, SkuDetails> skuDetails = new HashMap<>();
    // purchase_id -> Purchase
    Map<String, Purchase> purchases = new HashMap<>();

    Inventory() {
    }

    void addPurchase(Purchase purchase) {
        purchases.put(purchase.getPurchaseId(), purchase);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getProductId(), details);
    }

    /**
     * Scans every purchase and keeps the ids whose type equals the given string; returns an empty
     * list when none match.
     */
    List<String> getPurchaseIdsByType(String type) {
        List<String> res = new ArrayList<>();
        Collection<Purchase> purchaseList = purchases.values();
        for (Purchase purchase : purchaseList) {
            if (purchase.getType().equals(type)) {
                res.add(purchase.getPurchaseId());
            }
        }
        return res;
    }

    public Purchase getPurchase(String purchaseId) {
        return purchases.get(purchaseId);
    }
}
