/*
 * Checks the settings screen under Robolectric: the font-size slider, the language choice and the
 * dark-mode switch, each judged by its effect on another screen. The settings live in the default
 * SharedPreferences, so the drug page and the list built later in the same test read what the
 * settings screen wrote.
 */
package ufo.com.drugsdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ufo.drugsdictionary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import ufo.com.drugsdictionary.database.DiseaseAdapter;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    SettingsActivity settings;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TestState.idle();
    }

    @Test
    public void fontSizeSeekBarStoresTheSizeForThePreviewAndLaterPages() {
        // The first row of the preference list holds the font-size slider and its preview text.
        View row = settings.getListView().getChildAt(0);
        SeekBar seekBar = row.findViewById(R.id.seekbar);
        // One pixel past the right end of the track, so the tap maps to the slider's maximum,
        // which must store 26.
        float x = seekBar.getWidth() - seekBar.getPaddingRight() + 1;
        long t = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 5, 0));
        assertEquals(26, PreferenceManager.getDefaultSharedPreferences(settings)
                .getInt(settings.getString(R.string.pref_key_font_size), 0));
        // The preview's size is in sp, so at the default font scale it is 26 × density pixels.
        float density = settings.getResources().getDisplayMetrics().density;
        assertEquals(26 * density, ((TextView) row.findViewById(R.id.txt_preview)).getTextSize(), 0.01);
        // A drug page opened afterwards must read the stored size into its WebView.
        ItemDetailActivity page = DrugPageTest.openPage(DrugPageTest.ASPIRIN);
        assertEquals(26, ((android.webkit.WebView) page.findViewById(R.id.webview)).getSettings().getDefaultFontSize());
    }

    @Test
    public void anotherLanguageShowsThatLanguagesDrugsOnReturn() {
        ActivityController<ItemListActivity> list = Robolectric.buildActivity(ItemListActivity.class).setup();
        // Pauses and stops the list, as happens when settings open on top of it.
        list.pause().stop();
        ((ListPreference) settings.findPreference(settings.getString(R.string.pref_key_language))).setValue("1");
        // Home finishes settings. The list must then reload its drugs in language 1 when it
        // restarts.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        list.restart().start().resume();
        ListView listView = list.get().findViewById(R.id.item_list);
        assertEquals(Arrays.asList("Аспирин", "Ибупрофен", "Парацетамол"), ItemListTest.names(listView));
        // a Latin letter: its section holds the English list's positions
        ((DiseaseAdapter) listView.getAdapter()).filter("c");
        // Filtering the adapter directly with "c" matches none of these names, so the list is
        // empty.
        assertEquals(0, listView.getAdapter().getCount());
    }

    /**
     * Opens the Aspirin page with the settings as they stand and returns its HTML. Destroying the
     * page afterwards takes it out of the activities that a later night-mode change would
     * recreate.
     */
    private static String pageHtml() {
        ActivityController<ItemDetailActivity> page = Robolectric.buildActivity(ItemDetailActivity.class,
                new android.content.Intent().putExtra("item_id", DrugPageTest.ASPIRIN)).setup();
        String html = DrugPageTest.loadedHtml(page.get());
        page.pause().stop().destroy();
        return html;
    }

    @Test
    public void darkModeSwitchesThePageStylesheet() {
        CheckBoxPreference darkMode = (CheckBoxPreference) settings.findPreference(settings.getString(R.string.pref_key_dark_mode));
        darkMode.setChecked(true);
        // Idling lets the work posted by the preference change finish before a page is built.
        TestState.idle();
        // Dark mode puts a style block first in the page; light mode leaves none.
        assertTrue(pageHtml().startsWith("<style>"));
        darkMode.setChecked(false);
        TestState.idle();
        assertFalse(pageHtml().contains("<style>"));
    }
}
