/*
 * Shows the preferences from R.xml.preferences and, while in the foreground, listens for changes
 * in the default SharedPreferences. A language change calls AppUtils.setLanguage and a dark-mode
 * change calls AppUtils.applyDarkMode. Any other key takes no action here.
 */
package ufo.com.drugsdictionary;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.ufo.drugsdictionary.R;

import ufo.com.drugsdictionary.ads.AppUtils;

/**
 * Font size, language and dark mode. A change of language or dark mode is applied at once; the
 * list reloads in the new language when the user returns to it.
 */
public class SettingsActivity extends DelegatePreferenceActivity
        implements SharedPreferences.OnSharedPreferenceChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered in onResume and removed in onPause, so only changes made
        // while this screen is visible are handled.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onPause() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // The keys come from string resources, so they must match the keys in the preference XML;
        // a null key matches neither branch.
        if (getString(R.string.pref_key_language).equals(key)) {
            AppUtils.setLanguage(this);
        } else if (getString(R.string.pref_key_dark_mode).equals(key)) {
            AppUtils.applyDarkMode(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up acts as Back and returns to the screen that opened settings.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
