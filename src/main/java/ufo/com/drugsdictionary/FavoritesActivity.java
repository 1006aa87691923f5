/*
 * Lists the drugs stored as favourites, with an ad entry inserted for non-premium users. A tapped
 * entry opens either in a detail pane beside the list or, on narrow layouts, in ItemDetailActivity
 * after an interstitial. The presence of item_detail_container in the inflated layout decides the
 * mode and sets isTwoPane. The ad entry is an ordinary DictionaryItem with its selected flag set,
 * and both the click handler and the startup selection skip any item with that flag.
 */
package ufo.com.drugsdictionary;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ufo.drugsdictionary.R;

import java.util.ArrayList;

import ufo.com.drugsdictionary.ads.AdsManager;
import ufo.com.drugsdictionary.ads.AppUtils;
import ufo.com.drugsdictionary.database.DictionaryItem;
import ufo.com.drugsdictionary.database.DiseaseAdapter;
import ufo.com.drugsdictionary.database.DrugsDatabase;

public class FavoritesActivity extends androidx.appcompat.app.AppCompatActivity {
    DrugsDatabase favoritesDb;

    ArrayList<DictionaryItem> favorites;
    DiseaseAdapter adapter;
    /**
     * True when the layout holds item_detail_container; details then go into a fragment there
     * instead of a new activity.
     */
    private boolean isTwoPane;

    /**
     * Set only for non-premium users at the end of onCreate; it stays null otherwise, and
     * showInterstitialThen then runs the callback at once.
     */
    AdsManager adManager;
    private boolean adsDisabled = false;

    private void showInterstitialThen(AdsManager.AdCallback callback) {
        AppUtils.log("FavoritesActivity.showInterstitialAs");
        if (adManager != null)
            adManager.showInterstitial(callback);
        else {
            callback.onAdFinished();
        }
    }

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(getString(R.string.favorites));
            bar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_list);
        setupToolbar();
        favoritesDb = DrugsDatabase.getInstance(this);
        try {
            favorites = favoritesDb.getItems(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // non-premium users get an ad entry inserted into the list
        if (!AppUtils.isPremium(this)) {
            DictionaryItem adItem = new DictionaryItem();
            adItem.setSelected(true);
            // Worked example with an index of 3: five favourites put the ad row at position 3,
            // between the third and fourth drugs, while two favourites are fewer than the index,
            // so the ad row is appended at position 2.
            int adIndex = AdsManager.popupMaxCount;
            if (favorites.size() >= adIndex) {
                favorites.add(adIndex, adItem);
            } else {
                favorites.add(adItem);
            }
        }

        adapter = new DiseaseAdapter(this, R.layout.item_list_disease, favorites, favoritesDb);

        if (findViewById(R.id.item_detail_container) != null) {

            this.isTwoPane = true;
        }
        final ListView listView = findViewById(R.id.item_list);
        listView.setFastScrollEnabled(true);
        listView.setAdapter(this.adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // position indexes the same list the adapter shows, ad row included, so no offset
                // is needed.
                final DictionaryItem item = favorites.get(position);
                // the ad row is no drug
                if (item.isSelected()) return;
                // Two-pane mode swaps the fragment directly with no interstitial; single-pane mode
                // waits for the ad callback before starting the detail screen, passing the id
                // under the item_id key that ItemDetailActivity reads.
                if (isTwoPane) {
                    ItemDetailFragment fragment = ItemDetailFragment.newInstance(item.getId());
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.item_detail_container, fragment);
                    transaction.commit();
                } else {
                    showInterstitialThen(new AdsManager.AdCallback() {
                        @Override
                        public void onAdFinished() {
                            Intent intent = new Intent(FavoritesActivity.this, ItemDetailActivity.class);
                            intent.putExtra("item_id", item.getId());
                            startActivity(intent);
                        }
                    });


                }
                // Runs once the interstitial call returns, whether or not its callback has fired
                // yet.
                listView.setItemChecked(position, true);
            }
        });
        // In two-pane mode the first row is shown and checked at startup, unless it is the ad row.
        if (isTwoPane && favorites.size() > 0 && !favorites.get(0).isSelected()) {
            Bundle arguments = new Bundle();
            arguments.putInt("item_id", favorites.get(0).getId());
            Fragment fragment = new ItemDetailFragment();
            fragment.setArguments(arguments);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.item_detail_container, fragment);
            transaction.commit();
            listView.setItemChecked(0, true);
        }

        // adManager is assigned before any tap can be handled, because clicks are only delivered
        // after onCreate finishes.
        adsDisabled = AppUtils.isPremium(this);
        if (!adsDisabled) {
            adManager = AdsManager.getInstance(this);
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
