/*
 * Parses one product's JSON description, keeping the raw text for toString and the product id for
 * lookups in Inventory.
 */
package ufo.com.drugsdictionary.billing;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final String json;
    private final String productId;

    /**
     * Throws JSONException when the text is not a JSON object; optString gives "" for a missing
     * "productId".
     */
    public SkuDetails(String sku, String json) throws JSONException {
        this.json = json;
        JSONObject o = new JSONObject(json);
        productId = o.optString("productId");
        String type = o.optString("type");
        String price = o.optString("price");
        long micros = o.optLong("price_amount_micros");
        String priceCurrencyCode = o.optString("price_currency_code");
        String title = o.optString("title");
        String description = o.optString("description");

    }

    public String getProductId() {
        return productId;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + json;
    }
}
