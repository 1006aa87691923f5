/*
 * Robolectric tests of the drug page and the screens around it. They cover content decoded into
 * the WebView, an unknown id, in-page links with a back stack, the favourite star, sharing, the
 * favourites list with its ad row, and the wide layout. Each test resets state, opens screens
 * through Robolectric and idles posted work before asserting.
 */
package ufo.com.drugsdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.ufo.drugsdictionary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import ufo.com.drugsdictionary.database.DrugsDatabase;

@RunWith(RobolectricTestRunner.class)
public class DrugPageTest {
    /**
     * Database ids of Aspirin and Ibuprofen in the current language; ids 13 and 14 are entries in
     * the other language.
     */
    static final int ASPIRIN = 3, IBUPROFEN = 8;
    /**
     * The exact HTML expected for Aspirin; its link is the one the link tests follow to Ibuprofen.
     */
    static final String ASPIRIN_HTML = "<p><b>Aspirin</b> (acetylsalicylic acid) treats pain, fever and inflammation, "
            + "and in low doses helps prevent blood clots.</p><p>For pain without the effect on clotting see "
            + "<a href=\"x-data://local7\">Ibuprofen</a>. Children should not take aspirin.</p>";
    DrugsDatabase database;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        database = DrugsDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    static ItemDetailActivity openPage(int id) {
        // item_id is the same extra key that ItemListActivity sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class).putExtra("item_id", id);
        ItemDetailActivity page = Robolectric.buildActivity(ItemDetailActivity.class, intent).setup().get();
        // setup() brings the page to the resumed state, and idling then runs the work it posted.
        TestState.idle();
        return page;
    }

    static String loadedHtml(ItemDetailActivity page) {
        // The data of the last loadDataWithBaseURL call, which is what the page rendered.
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    static int shownId(ItemDetailActivity page) {
        Fragment shown = page.getSupportFragmentManager().findFragmentById(R.id.item_detail_container);
        // The shown drug is read from the item_id argument of the fragment in the detail
        // container.
        return shown.getArguments().getInt("item_id");
    }

    @Test
    public void pageShowsTheDrugDecodedFromItsBlock() {
        ItemDetailActivity page = openPage(ASPIRIN);
        assertEquals("Aspirin", ((Toolbar) page.findViewById(R.id.detail_toolbar)).getTitle());
        assertEquals("Aspirin", ((TextView) page.findViewById(R.id.txt_disease_name)).getText().toString());
        assertEquals(ASPIRIN_HTML, loadedHtml(page));
        // Expects a default font size of 16.
        assertEquals(16, ((WebView) page.findViewById(R.id.webview)).getSettings().getDefaultFontSize());
        // a page in the other language, in a block of its own
        assertTrue(loadedHtml(openPage(14)).startsWith("<p><b>Ибупрофен</b>"));
    }

    @Test
    public void unknownIdShowsNoCrash() {
        ItemDetailActivity page = openPage(999);
        // Id 999 matches no drug, and the page is expected to stay open.
        assertFalse(page.isFinishing());
    }

    @Test
    public void linkOpensTheLinkedDrugInPlaceAndBackReturns() {
        ItemDetailActivity page = openPage(ASPIRIN);
        WebView webView = page.findViewById(R.id.webview);
        // true means the WebView doesn't load the link itself and the page handles it.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "x-data://local7"));
        TestState.idle();
        assertEquals(IBUPROFEN, shownId(page));
        assertEquals("Ibuprofen", ((Toolbar) page.findViewById(R.id.detail_toolbar)).getTitle());
        // Ibuprofen's page links to itself: nothing happens
        WebView linked = page.findViewById(R.id.webview);
        shadowOf(linked).getWebViewClient().shouldOverrideUrlLoading(linked, "x-data://local7");
        TestState.idle();
        // One entry: the first link pushed Aspirin's page, and the self-link added nothing.
        assertEquals(1, page.getSupportFragmentManager().getBackStackEntryCount());
        page.onBackPressed();
        TestState.idle();
        // Back pops the entry and shows Aspirin again in the same activity.
        assertEquals(ASPIRIN, shownId(page));
        assertFalse(page.isFinishing());
    }

    @Test
    public void favouriteStarShowsAndTogglesTheState() {
        database.setFavorite(ASPIRIN, 1);
        ItemDetailActivity page = openPage(ASPIRIN);
        Toolbar toolbar = page.findViewById(R.id.detail_toolbar);
        // A favorite value of 1 shows the ic_star_on icon.
        assertEquals(R.drawable.ic_star_on,
                shadowOf(toolbar.getMenu().findItem(R.id.detail_favorite).getIcon()).getCreatedFromResId());
        shadowOf(page).clickMenuItem(R.id.detail_favorite);
        // Each click flips the stored flag: 1 to 0, then back to 1.
        assertEquals(0, database.getItem(ASPIRIN).getFavorite());
        shadowOf(page).clickMenuItem(R.id.detail_favorite);
        assertEquals(1, database.getItem(ASPIRIN).getFavorite());
    }

    @Test
    public void afterALinkTheStarShowsAndTogglesTheShownDrug() {
        database.setFavorite(IBUPROFEN, 1);
        ItemDetailActivity page = openPage(ASPIRIN);
        WebView webView = page.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "x-data://local7");
        TestState.idle();
        Toolbar toolbar = page.findViewById(R.id.detail_toolbar);
        assertEquals(R.drawable.ic_star_on,
                shadowOf(toolbar.getMenu().findItem(R.id.detail_favorite).getIcon()).getCreatedFromResId());
        shadowOf(page).clickMenuItem(R.id.detail_favorite);
        // The star follows the shown drug, so only Ibuprofen's flag changes.
        assertEquals(0, database.getItem(IBUPROFEN).getFavorite());
        assertEquals(0, database.getItem(ASPIRIN).getFavorite());
        // Back: the star is Aspirin's again
        page.onBackPressed();
        TestState.idle();
        shadowOf(page).clickMenuItem(R.id.detail_favorite);
        // After Back the star acts on Aspirin again and turns its 0 into 1.
        assertEquals(1, database.getItem(ASPIRIN).getFavorite());
        assertEquals(0, database.getItem(IBUPROFEN).getFavorite());
    }

    @Test
    public void shareSendsTheNameAndThePageAsText() {
        ItemDetailActivity page = openPage(ASPIRIN);
        shadowOf(page).clickMenuItem(R.id.detail_share);
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Aspirin", share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // Example: "<p><b>Aspirin</b> (acetylsalicylic acid)..." becomes the upper-cased name, a
        // newline, then the text with its tags stripped, so no "<" remains.
        assertTrue(text.startsWith("ASPIRIN\nAspirin (acetylsalicylic acid) treats pain"));
        assertFalse(text.contains("<"));
    }

    @Test
    public void favouritesScreenListsOnlyTheLanguagesFavouritesWithTheAdRow() {
        database.setFavorite(ASPIRIN, 1);
        database.setFavorite(IBUPROFEN, 1);
        database.setFavorite(13, 1); // Russian
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        ListView list = favorites.findViewById(R.id.item_list);
        // Id 13 belongs to the other language, so two drugs plus the ad row make 3.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(Arrays.asList("Aspirin", "Ibuprofen"), ItemListTest.names(list).subList(0, 2));
        // the ad row goes at the end of a short list
        assertTrue(favorites.favorites.get(2).isSelected());
        // the ad row opens no drug
        list.performItemClick(null, 2, 0);
        // Tapping the ad row starts no activity, while a drug row starts ItemDetailActivity with
        // its id.
        assertNull(shadowOf(favorites).getNextStartedActivity());
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(favorites).getNextStartedActivity();
        assertEquals(IBUPROFEN, intent.getIntExtra("item_id", 0));
    }

    @Test
    public void favouritesAdRowStandsAtItsPlaceInALongList() throws Exception {
        for (int id = 1; id <= 6; id++) {
            database.setFavorite(id, 1);
        }
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        // Six favourites plus the ad row make 7.
        assertEquals(7, favorites.favorites.size());
        // In a long list the ad row sits at index 5, and the sixth drug follows it at index 6.
        assertTrue(favorites.favorites.get(5).isSelected());
        assertEquals("Ciprofloxacin", favorites.favorites.get(6).getName());
    }

    @Test
    @Config(qualifiers = "w1000dp-h700dp")
    public void wideScreenShowsTheDrugBesideTheList() {
        ItemListActivity activity = Robolectric.buildActivity(ItemListActivity.class).setup().get();
        TestState.idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Drugs Dictionary - Acetaminophen", toolbar.getTitle());
        ListView list = activity.findViewById(R.id.item_list);
        // Position 2 is Aspirin; the tap swaps the side pane and starts no activity.
        list.performItemClick(null, 2, 0);
        TestState.idle();
        assertEquals("Drugs Dictionary - Aspirin", toolbar.getTitle());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // no favourites: the ad row is first, and no drug is shown beside it
        FavoritesActivity empty = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        // With no favourites the only row is the ad, so nothing is shown beside it.
        TestState.idle();
        assertNull(empty.getSupportFragmentManager().findFragmentById(R.id.item_detail_container));

        database.setFavorite(IBUPROFEN, 1);
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        TestState.idle();
        // With one favourite, that drug is shown beside the list at start.
        assertEquals("Drugs Dictionary - Ibuprofen", ((Toolbar) favorites.findViewById(R.id.toolbar)).getTitle());
    }
}
