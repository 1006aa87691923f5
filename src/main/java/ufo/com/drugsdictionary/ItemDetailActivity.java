/*
 * Shows one drug in an ItemDetailFragment and lets the user share it or toggle it as a favourite
 * from the toolbar menu. The id comes from the item_id extra, or 0 when the extra is absent. The
 * matching DictionaryItem is loaded into item, whose favourite flag picks the star icon in
 * onPrepareOptionsMenu. Both item and itemId can be replaced later through showFavorite.
 */
package ufo.com.drugsdictionary;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.ufo.drugsdictionary.R;

import ufo.com.drugsdictionary.ads.AdsManager;
import ufo.com.drugsdictionary.ads.AppUtils;
import ufo.com.drugsdictionary.database.DictionaryItem;
import ufo.com.drugsdictionary.database.DrugsDatabase;

public class ItemDetailActivity extends androidx.appcompat.app.AppCompatActivity {
    DrugsDatabase favoritesDb;
    int itemId;
    DictionaryItem item;


    private boolean adsDisabled = false;

    public void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.detail_toolbar);
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Sharing is delegated to the fragment in the container, which must be an ItemDetailFragment
     * for the cast to succeed.
     */
    public void shareItem() {
        ((ItemDetailFragment) getSupportFragmentManager().findFragmentById(R.id.item_detail_container)).shareItem();
    }

    public void onBackPressed() {
        AppUtils.log("onBackPressed");
        // Fragment back-stack entries are undone one at a time before Back leaves the activity.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_detail);
        AppUtils.log("ItemDetailActivity.onCreate");
        itemId = getIntent().getIntExtra("item_id", 0);
        // On recreation the fragment manager restores the existing fragment, so adding another
        // would put a second copy in the container.
        if (savedInstanceState == null) {
            ItemDetailFragment fragment = ItemDetailFragment.newInstance(itemId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.item_detail_container, fragment);
            transaction.commit();
        }
        favoritesDb = DrugsDatabase.getInstance(this);
        try {
            item = favoritesDb.getItem(itemId);
        } catch (Exception e) {
            e.printStackTrace();
            // The placeholder keeps item non-null, so the menu code can still read its favourite
            // flag when loading fails.
            item = new DictionaryItem(0, 0, "not found", "not found", "not found", "not found", 0);
        }

        setupToolbar();

        adsDisabled = AppUtils.isPremium(this);

        if (!adsDisabled)
            AdsManager.getInstance(this);
    }

    /**
     * Called by the fragment that the container shows, so that after a link or Back the star and
     * its toggle follow the drug on screen.
     */
    void showFavorite(DictionaryItem shown) {
        item = shown;
        itemId = shown.getId();
        invalidateOptionsMenu();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail, menu);
        return true;
    }

    /**
     * Inside this method the parameter item is the MenuItem and this.item is the DictionaryItem;
     * share and favourite both fall through to super's result instead of returning true.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        if (id == R.id.detail_share) {
            shareItem();
        }

        if (id == R.id.detail_favorite) {
            // The database is updated before the in-memory flag and the icon, all keyed by itemId,
            // so after showFavorite the toggle acts on the drug now shown.
            if (this.item.getFavorite() == 0) {
                favoritesDb.setFavorite(itemId, 1);
                this.item.setFavorite(1);
                item.setIcon(R.drawable.ic_star_on);
            } else {
                favoritesDb.setFavorite(itemId, 0);
                this.item.setFavorite(0);
                item.setIcon(R.drawable.ic_star_off);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem togleFavorite = menu.findItem(R.id.detail_favorite);
        int check = this.item.getFavorite();
        AppUtils.log(" favorite = " + check);
        togleFavorite.setIcon(check == 1 ? R.drawable.ic_star_on : R.drawable.ic_star_off);
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onResume() {
        super.onResume();
        AppUtils.log("ItemDetailActivity.onResume");
    }

    protected void onStart() {
        super.onStart();
        AppUtils.log("ItemDetailActivity.onStart");
    }
}
