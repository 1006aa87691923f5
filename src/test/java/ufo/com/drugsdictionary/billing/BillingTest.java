/*
 * Checks the in-app billing helpers under Robolectric. It covers how IabResult and IabException
 * build their messages from a response code, and how Inventory files SKU details and purchases. It
 * also checks that SkuDetails refuses JSON it cannot parse.
 */
package ufo.com.drugsdictionary.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    @Test
    public void resultSuccessAndMessages() {
        // Code 0 is success, and a blank message is replaced by OK.
        IabResult ok = new IabResult(0, " ");
        assertTrue(ok.isSuccess());
        assertEquals("OK", ok.getMessage());
        // A failure appends the code's description in brackets to the given message. With a null
        // or empty message the description stands alone, and an unknown code such as -1005 reads
        // Unknown.
        IabResult canceled = new IabResult(1, "Purchase failed");
        assertTrue(canceled.isFailure());
        assertEquals("Purchase failed (response: User canceled)", canceled.getMessage());
        assertEquals("Item not owned", new IabResult(8, null).getMessage());
        assertEquals("Unknown", new IabResult(-1005, "").getMessage());
        assertTrue(new IabResult(-1005, "").isFailure());
        // The exception carries a failed IabResult with the same message.
        IabException exception = new IabException(7, "Buy");
        assertEquals("Buy (response: Item already owned)", exception.getMessage());
        assertFalse(exception.getResult().isSuccess());
    }

    @Test
    public void inventoryKeepsDetailsAndPurchases() throws JSONException {
        Inventory inventory = new Inventory();
        SkuDetails premium = new SkuDetails("inapp", "{\"productId\":\"premium\",\"type\":\"inapp\"}");
        inventory.addSkuDetails(premium);
        // Details are keyed by productId.
        assertSame(premium, inventory.skuDetails.get("premium"));
        Purchase first = new Purchase("inapp", "{\"orderId\":\"GPA.1\",\"productId\":\"premium\"}");
        Purchase second = new Purchase("subs", "{\"orderId\":\"GPA.2\"}");
        Purchase third = new Purchase("inapp", "{\"orderId\":\"GPA.3\"}");
        inventory.addPurchase(first);
        inventory.addPurchase(second);
        inventory.addPurchase(third);
        // Purchases are keyed by orderId, whatever their type.
        assertSame(second, inventory.getPurchase("GPA.2"));
        // Compared as sets, so the order of the ids is not checked. Type matching is
        // case-sensitive, so INAPP finds nothing.
        assertEquals(new HashSet<>(Arrays.asList("GPA.1", "GPA.3")), new HashSet<>(inventory.getPurchaseIdsByType("inapp")));
        assertEquals(Collections.emptyList(), inventory.getPurchaseIdsByType("INAPP"));
    }

    @Test(expected = JSONException.class)
    public void malformedSkuDetailsThrow() throws JSONException {
        // The constructor parses the JSON at once and lets JSONException out.
        new SkuDetails("inapp", "{productId:");
    }
}
