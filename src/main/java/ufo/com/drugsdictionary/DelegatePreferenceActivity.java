/*
 * Gives a PreferenceActivity the AppCompat action bar, menu inflater and view inflation by routing
 * calls through one AppCompatDelegate. Each lifecycle callback and content-view setter hands the
 * same delegate instance its matching event, so subclasses can use getSupportActionBar() as an
 * AppCompatActivity would. The delegate must see onCreate before any content is set, which the
 * onCreate override arranges, and it hears about configuration changes, post-create, post-resume,
 * stop and destroy after the framework does.
 */
package ufo.com.drugsdictionary;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

public abstract class DelegatePreferenceActivity extends PreferenceActivity {
    private AppCompatDelegate delegate;
    /**
     * Created lazily on first use and then reused, so every forwarded call reaches the same
     * delegate; the null argument means no AppCompat callback is supplied.
     */
    private AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = AppCompatDelegate.create(this, null);
        }
        return delegate;
    }
    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }
    public ActionBar getSupportActionBar() {
        return getDelegate().getSupportActionBar();
    }

    @Override
    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view factory has to be installed before the framework's onCreate can inflate
        // anything, so AppCompat widgets replace the stock ones; that is why both delegate calls
        // come before super.onCreate.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }
    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }
    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }
    /**
     * Keeps the AppCompat action bar title in step with the activity title whenever the framework
     * changes it.
     */
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        getDelegate().setTitle(title);
    }
    /**
     * Content goes through the delegate so it is placed inside the AppCompat decor, under the
     * support action bar, rather than directly in the window.
     */
    @Override
    public void setContentView(int layoutResID) {
        getDelegate().setContentView(layoutResID);
    }
    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }
}
