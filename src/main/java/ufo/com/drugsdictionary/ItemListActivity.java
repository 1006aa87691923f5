/*
 * The main screen: it builds a DiseaseAdapter over the drugs from the DrugsDatabase singleton and
 * shows it in a fast-scrolling ListView. On wide layouts a tap swaps the drug into the side detail
 * container; otherwise, after an interstitial, it starts ItemDetailActivity with the id under
 * item_id. Each search keystroke goes to the adapter's filter, and the menu opens the other
 * screens. onResume rebuilds the list when AppUtils.currentLanguage no longer matches the language
 * the list was loaded in.
 */
package ufo.com.drugsdictionary;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.ufo.drugsdictionary.R;

import ufo.com.drugsdictionary.ads.AdsManager;
import ufo.com.drugsdictionary.ads.AppUtils;
import ufo.com.drugsdictionary.database.DictionaryItem;
import ufo.com.drugsdictionary.database.DiseaseAdapter;
import ufo.com.drugsdictionary.database.DrugsDatabase;

/**
 * The A–Z list of the current language's drugs, with search in the action bar and a fast-scroll
 * index. It holds no ad row: the search filter indexes the list by the database's section positions.
 */
public class ItemListActivity extends AppCompatActivity {
    DrugsDatabase database;
    DiseaseAdapter adapter;
    ListView listView;
    private boolean isTwoPane;
    /**
     * The value of AppUtils.currentLanguage at the last loadItems; onResume compares it with the
     * current one to spot a language change.
     */
    private int listLanguage;

    /**
     * Left null for premium users, and showInterstitialThen treats null as no ad.
     */
    AdsManager adManager;

    /**
     * Without an ad manager (premium users) the callback runs immediately, so navigation still
     * happens.
     */
    private void showInterstitialThen(AdsManager.AdCallback callback) {
        if (adManager != null)
            adManager.showInterstitial(callback);
        else {
            callback.onAdFinished();
        }
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(getString(R.string.app_name));
        }
    }

    /**
     * The first fragment is added to the empty container and later ones replace it, so only one
     * drug shows. No back stack entry is made, so Back leaves the activity instead of stepping
     * back through drugs.
     */
    private void showItem(int itemId, boolean first) {
        ItemDetailFragment fragment = ItemDetailFragment.newInstance(itemId);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (first) {
            transaction.add(R.id.item_detail_container, fragment);
        } else {
            transaction.replace(R.id.item_detail_container, fragment);
        }
        transaction.commit();
    }

    /**
     * Loads the list in the language that AppUtils.setLanguage chose.
     */
    private void loadItems() {
        listLanguage = AppUtils.currentLanguage;
        // Each load makes a new adapter, so a reload shows the full list in the new language.
        adapter = new DiseaseAdapter(this, R.layout.item_list_disease, database.getItems(false), database);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Language and dark mode are set before super.onCreate and setContentView, so the layout
        // is inflated with them in effect.
        AppUtils.setLanguage(this);
        AppUtils.applyDarkMode(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        setupToolbar();
        database = DrugsDatabase.getInstance(this);

        // Two-pane mode is detected by the presence of the detail container in the layout.
        isTwoPane = findViewById(R.id.item_detail_container) != null;
        listView = findViewById(R.id.item_list);
        listView.setFastScrollEnabled(true);
        loadItems();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter holds only drugs, so the position maps straight to an item.
                final DictionaryItem item = adapter.getItem(position);
                // Side by side, the drug is swapped in at once with no interstitial.
                if (isTwoPane) {
                    showItem(item.getId(), false);
                } else {
                    showInterstitialThen(new AdsManager.AdCallback() {
                        @Override
                        public void onAdFinished() {
                            Intent intent = new Intent(ItemListActivity.this, ItemDetailActivity.class);
                            intent.putExtra("item_id", item.getId());
                            startActivity(intent);
                        }
                    });
                }
                // Keeps the tapped row highlighted; in two-pane mode it marks the drug shown
                // beside the list.
                listView.setItemChecked(position, true);
            }
        });
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment already shown. An empty list shows nothing beside it.
        if (isTwoPane && savedInstanceState == null && adapter.getCount() > 0) {
            showItem(adapter.getItem(0).getId(), true);
            listView.setItemChecked(0, true);
        }

        if (!AppUtils.isPremium(this)) {
            // This is set after the click listener, but no tap can arrive before onCreate returns.
            adManager = AdsManager.getInstance(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A language chosen in the settings shows when the user comes back.
        if (listLanguage != AppUtils.currentLanguage) {
            // loadItems records the new language, so later resumes reload only after another
            // change.
            loadItems();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.item_list, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's own handling; the list is already
                // filtered on each change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Runs on every keystroke, including when the text is cleared.
                adapter.filter(newText);
                return true;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> screen = null;
        int id = item.getItemId();
        if (id == R.id.action_favorites) {
            screen = FavoritesActivity.class;
        } else if (id == R.id.action_bmi) {
            screen = BMIActivity.class;
        } else if (id == R.id.action_settings) {
            screen = SettingsActivity.class;
        } else if (id == R.id.action_policy) {
            screen = PolicyActivity.class;
        } else if (id == R.id.action_more_apps) {
            screen = AppMarketActivity.class;
        }
        // Items this screen doesn't handle, such as home, go to the default handling.
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, screen));
        return true;
    }
}
