package ufo.com.drugsdictionary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * Gives the framework PreferenceActivity AppCompat support by sending the action bar, menu
 * inflater, content views and lifecycle events to an AppCompatDelegate.
 */
public abstract class DelegatePreferenceActivity extends PreferenceActivity {
    private AppCompatDelegate delegate;
    /**
     * The delegate is created lazily on first use, so it exists before any of the calls that rely
     * on it.
     */
    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.i(this, null);
        }
        return delegate;
    }
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().d(view, params);
    }
    public ActionBar getSupportActionBar() {
        return getDelegate().o();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().n();
    }
    public void invalidateOptionsMenu() {
        getDelegate().q();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().r(newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both delegate calls come before super.onCreate. The delegate is therefore set up before
        // the framework creates the activity.
        getDelegate().p();
        getDelegate().s(savedInstanceState);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        // Here the delegate is told after super, unlike in onCreate, where it goes first.
        super.onDestroy();
        getDelegate().t();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().u(savedInstanceState);
    }
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().v();
    }
    protected void onStop() {
        super.onStop();
        getDelegate().y();
    }
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().I(title);
    }
    @Override
    public void setContentView(int layoutResID) {
        getDelegate().C(layoutResID);
    }
    @Override
    public void setContentView(View view) {
        getDelegate().D(view);
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().E(view, params);
    }
}
