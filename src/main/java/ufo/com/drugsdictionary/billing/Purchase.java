/*
 * Keeps a purchase's item type as given and its orderId parsed from the purchase JSON.
 */
package ufo.com.drugsdictionary.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String itemType;
    private final String purchaseId;

    /**
     * The purchase id is the JSON's orderId; only malformed JSON throws.
     */
    public Purchase(String itemType, String json) throws JSONException {
        this.itemType = itemType;
        // optString gives an empty string when orderId is absent, and none of the rest of the JSON
        // is kept.
        purchaseId = new JSONObject(json).optString("orderId");
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public String getType() {
        return itemType;
    }
}
