/*
 * Drives the drug list screen under Robolectric and checks what a user sees: the starting list and
 * title, search results and their highlight, the index bar, the favourite star, row taps and the
 * options menu. Every test begins in setUp, which clears the app's static state before building
 * the activity and then runs the main looper, so work posted during creation has finished before
 * the list is read. Search text goes in through the toolbar's SearchView. The list is always read
 * back through the adapter, so it reflects the current filter. SettingsTest also uses names.
 */
package ufo.com.drugsdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.ufo.drugsdictionary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ufo.com.drugsdictionary.database.DiseaseAdapter;
import ufo.com.drugsdictionary.database.DrugsDatabase;

@RunWith(RobolectricTestRunner.class)
public class ItemListTest {
    /**
     * The full list expected with language 2, which TestState.reset sets, in the order the screen
     * shows it. Its indexes double as list positions, so Ibuprofen is position 7.
     */
    static final List<String> ENGLISH = Arrays.asList("Acetaminophen", "Amoxicillin", "Aspirin",
            "Atorvastatin", "Cetirizine", "Ciprofloxacin", "Diclofenac", "Ibuprofen", "Lisinopril",
            "Metformin", "Omeprazole", "Paracetamol");

    ItemListActivity activity;
    ListView list;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        TestState.idle();
        list = activity.findViewById(R.id.item_list);
    }

    /**
     * Reads every row the adapter currently holds, in display order, so after a search it returns
     * only the matching drugs.
     */
    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((DiseaseAdapter) list.getAdapter()).getItem(i).getName());
        }
        return names;
    }

    /**
     * The SearchView is the action view of the toolbar's search item. Passing false for submit
     * fires only the text-change path, and that path is what filters the list.
     */
    private void type(String text) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery(text, false);
    }

    @Test
    public void startsOnTheCurrentLanguagesDrugsInNameOrder() {
        assertEquals(ENGLISH, names(list));
        assertEquals("Drugs Dictionary", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    @Test
    public void searchShowsPrefixMatchesOfTheSectionFirstThenOtherMatches() {
        // With "c", Cetirizine and Ciprofloxacin start with the letter and come first. The other
        // names that merely contain it follow in list order.
        type("c");
        assertEquals(Arrays.asList("Cetirizine", "Ciprofloxacin", "Acetaminophen", "Amoxicillin",
                "Diclofenac", "Paracetamol"), names(list));
        type("ci");
        assertEquals(Arrays.asList("Ciprofloxacin", "Amoxicillin"), names(list));
        // Row 1 is now Amoxicillin, whose "ci" sits at characters 5 to 7 (A-m-o-x-i-c-i). Exactly
        // one highlight span must cover that range.
        View row = list.getAdapter().getView(1, null, list);
        Spanned text = (Spanned) ((TextView) row.findViewById(R.id.text)).getText();
        TextAppearanceSpan[] spans = text.getSpans(0, text.length(), TextAppearanceSpan.class);
        assertEquals(1, spans.length);
        assertEquals(5, text.getSpanStart(spans[0]));
        assertEquals(7, text.getSpanEnd(spans[0]));
        // An empty query restores the whole list, not the previous result.
        type("");
        assertEquals(ENGLISH, names(list));
        // no section starts with x: only names that contain it
        type("x");
        assertEquals(Arrays.asList("Amoxicillin", "Ciprofloxacin"), names(list));
        // p is the last section: no section follows it
        type("p");
        // The names that merely contain p, after Paracetamol, keep the full list's order.
        assertEquals(Arrays.asList("Paracetamol", "Acetaminophen", "Aspirin", "Ciprofloxacin", "Ibuprofen",
                "Lisinopril", "Omeprazole"), names(list));
    }

    /**
     * Sends one synthetic event straight to the list and returns whether the list consumed it.
     * Every event of one gesture must share the same downTime.
     */
    private boolean touch(int action, float x, float y, long downTime, long time) {
        return list.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, y, 0));
    }

    /**
     * The short w320dp-h160dp screen keeps the list small, so it has room to scroll and
     * getFirstVisiblePosition shows where the index bar sent it.
     */
    @Test
    @Config(qualifiers = "w320dp-h160dp")
    public void touchInTheIndexBarSelectsTheFirstDrugOfTheLetter() {
        float x = list.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        // a fling shows the index bar
        touch(MotionEvent.ACTION_DOWN, x, list.getHeight() - 5, t, t);
        touch(MotionEvent.ACTION_MOVE, x, list.getHeight() / 2f, t, t + 10);
        touch(MotionEvent.ACTION_UP, x, 5, t, t + 20);
        // Runs what the fling posted, so the index bar is up before it is touched.
        TestState.idle();
        // The touch aims at the centre of I's slot: 10 dp below the list top, plus indexOf('I') +
        // 0.5 slots. Each slot is the list height less 20 dp, divided by the number of ALPHABET
        // letters. At density 2, the two 5 dp offsets come to 20 px.
        float density = activity.getResources().getDisplayMetrics().density;
        float top = 5 * density, slot = (list.getHeight() - 20 * density) / DiseaseAdapter.ALPHABET.length();
        float letterI = top + 5 * density + slot * (DiseaseAdapter.ALPHABET.indexOf('I') + 0.5f);
        t = SystemClock.uptimeMillis();
        // 10 dp in from the right edge lands inside the bar, and the list must report the down
        // event as handled.
        assertTrue(touch(MotionEvent.ACTION_DOWN, list.getWidth() - 10 * density, letterI, t, t));
        touch(MotionEvent.ACTION_UP, list.getWidth() - 10 * density, letterI, t, t + 10);
        TestState.idle();
        // Ibuprofen, position 7, is the first drug under I, so the list must have scrolled it to
        // the top.
        assertEquals(ENGLISH.indexOf("Ibuprofen"), list.getFirstVisiblePosition());
    }

    @Test
    public void starInARowTogglesTheFavouriteInTheDatabase() {
        // Row 2 is Aspirin, which the test looks up as database item 3. It starts as not a
        // favourite.
        View row = list.getAdapter().getView(2, null, list);
        View star = row.findViewById(R.id.favorite_image);
        assertFalse(star.isSelected());
        star.performClick();
        assertTrue(star.isSelected());
        DrugsDatabase database = DrugsDatabase.getInstance(activity);
        // Both the stored row and the adapter's own item must show the new flag.
        assertEquals(1, database.getItem(3).getFavorite());
        assertEquals(1, ((DiseaseAdapter) list.getAdapter()).getItem(2).getFavorite());
        star.performClick();
        assertFalse(star.isSelected());
        // A second click clears the flag in the database as well.
        assertEquals(0, database.getItem(3).getFavorite());
    }

    @Test
    public void tappingARowOpensThatRowsDrug() {
        type("c");
        type("ci");
        // Row 1 of the "ci" results is Amoxicillin. The extra carries its id, 2, not the row
        // position 1.
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ItemDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("item_id", 0));
    }

    @Test
    public void optionsMenuOpensTheOtherScreens() {
        Object[][] entries = {{R.id.action_favorites, FavoritesActivity.class}, {R.id.action_bmi, BMIActivity.class},
                {R.id.action_settings, SettingsActivity.class}, {R.id.action_policy, PolicyActivity.class},
                {R.id.action_more_apps, AppMarketActivity.class}};
        // getNextStartedActivity removes the intent it returns, so each menu click is checked
        // against its own start.
        for (Object[] entry : entries) {
            shadowOf(activity).clickMenuItem((Integer) entry[0]);
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
