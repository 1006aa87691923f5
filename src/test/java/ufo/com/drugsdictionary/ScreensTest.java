/*
 * Checks the BMI calculator, the privacy policy page and the more-apps page under Robolectric. The
 * BMI screen recomputes as its entries change, so the tests only set the two EditTexts and read
 * the result and status TextViews; no button is pressed. A fresh BMIActivity is built for each
 * test after the static state is reset. The tests for the other screens also use it to look up
 * strings.
 */
package ufo.com.drugsdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ufo.drugsdictionary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    BMIActivity bmi;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        bmi = Robolectric.buildActivity(BMIActivity.class).setup().get();
    }

    /**
     * Sets height first, then weight. The tests read the screen only after both are in.
     */
    private void enter(String height, String weight) {
        ((EditText) bmi.findViewById(R.id.edit_height)).setText(height);
        ((EditText) bmi.findViewById(R.id.edit_weight)).setText(weight);
    }

    private String result() {
        return ((TextView) bmi.findViewById(R.id.txt_bmi_result)).getText().toString();
    }

    private String status() {
        return ((TextView) bmi.findViewById(R.id.txt_bmi_status)).getText().toString();
    }

    @Test
    public void bmiOfMetricAndImperialEntries() {
        // 175 cm and 70 kg give 70 / 1.75² = 70 / 3.0625 ≈ 22.857, shown with two decimals as
        // 22.86, in the healthy band.
        enter("175", "70");
        assertEquals("22.86", result());
        assertEquals(bmi.getString(R.string.healthy), status());
        assertEquals(bmi.getResources().getColor(R.color.bmi_healthy_color),
                ((TextView) bmi.findViewById(R.id.txt_bmi_status)).getCurrentTextColor());
        ((RadioGroup) bmi.findViewById(R.id.radioGroup)).check(R.id.radioImperial);
        assertEquals(R.drawable.btn_ft_in, shadowOf(((ImageView) bmi.findViewById(R.id.btnHeight)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.btn_lb, shadowOf(((ImageView) bmi.findViewById(R.id.btnWeight)).getDrawable()).getCreatedFromResId());
        assertEquals("inch", ((EditText) bmi.findViewById(R.id.edit_height)).getHint().toString());
        assertEquals("lb", ((EditText) bmi.findViewById(R.id.edit_weight)).getHint().toString());
        // 175 in and 70 lb
        assertEquals("1.61", result());
        assertEquals(bmi.getString(R.string.very_underweight), status());
        // 69 in and 154 lb are about 1.7526 m and 69.85 kg, giving 69.85 / 3.0716 ≈ 22.74.
        enter("69", "154");
        assertEquals("22.74", result());
    }

    @Test
    public void bmiAsksForMissingEntriesAndRejectsBadOnes() {
        // An empty entry shows a prompt for that entry in the status instead of a number.
        enter("", "70");
        assertEquals(bmi.getString(R.string.input_height), status());
        enter("175", "");
        assertEquals(bmi.getString(R.string.input_weight), status());
        // A zero height shows 0 and the invalid status rather than the result of a division.
        enter("0", "70");
        assertEquals("0", result());
        assertEquals(bmi.getString(R.string.invalid), status());
        // After a valid pair, a weight of just "." is not a number, and the result keeps its last
        // value, 22.86.
        enter("175", "70");
        enter("175", ".");
        assertEquals("22.86", result());
        // A negative height is refused as invalid.
        enter("-175", "70");
        assertEquals(bmi.getString(R.string.invalid), status());
    }

    @Test
    public void bmiBandEdges() {
        // with a height of 100 cm the BMI is the weight
        Object[][] bands = {
                {"15", R.string.very_underweight}, {"15.01", R.string.severely_underweight},
                {"16", R.string.severely_underweight}, {"16.01", R.string.underweight},
                {"18.5", R.string.underweight}, {"18.51", R.string.healthy},
                {"25", R.string.healthy}, {"25.01", R.string.overweight},
                {"30", R.string.overweight}, {"30.01", R.string.moderately_obese},
                {"35", R.string.moderately_obese}, {"35.01", R.string.severely_obese},
                {"40", R.string.severely_obese}, {"40.01", R.string.very_obese}};
        // Each pair is a band's upper edge followed by the value just past it. This shows that an
        // edge belongs to the lower band: 18.5 is still underweight, while 18.51 is healthy.
        for (Object[] band : bands) {
            enter("100", (String) band[0]);
            // The weight is the assertion message, so a failure names the edge that broke.
            assertEquals((String) band[0], bmi.getString((Integer) band[1]), status());
        }
    }

    @Test
    public void policyLoadsItsPageAndHomeGoesBack() {
        PolicyActivity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        // The WebView's shadow records the last URL it was asked to load.
        assertEquals("https://policy.example/privacy",
                shadowOf((WebView) policy.findViewById(R.id.policy_webview)).getLastLoadedUrl());
        // The toolbar's home item must close the page.
        shadowOf(policy).clickMenuItem(android.R.id.home);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void moreAppsShowsItsLayout() {
        AppMarketActivity market = Robolectric.buildActivity(AppMarketActivity.class).setup().get();
        ViewGroup content = market.findViewById(android.R.id.content);
        // There must be exactly one child under the content frame, the screen's own layout.
        assertEquals(1, content.getChildCount());
        // The title comes from the more_apps string; bmi serves only as a Context for that lookup.
        assertEquals(bmi.getString(R.string.more_apps), market.getTitle().toString());
    }
}
