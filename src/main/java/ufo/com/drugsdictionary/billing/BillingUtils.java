/*
 * Maps a billing response code to a fixed English message, using the code as an array index.
 */
package ufo.com.drugsdictionary.billing;

public class BillingUtils {
    private static final String[] RESPONSE_MESSAGES = {
            "OK",
            "User canceled",
            "Service unavailable",
            "Billing unavailable",
            "Item unavailable",
            "Developer error",
            "Error",
            "Item already owned",
            "Item not owned"
    };

    /**
     * The text of a billing response code; "Unknown" for a code outside 0..8.
     */
    public static String getResponseMessage(int code) {
        // The array's order gives each code its meaning: code 7 gives "Item already owned", while
        // -1 or 9 fall outside the range and give "Unknown".
        if (code < 0 || code >= RESPONSE_MESSAGES.length) {
            return "Unknown";
        }
        return RESPONSE_MESSAGES[code];
    }
}
