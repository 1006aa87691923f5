/*
 * Shows one dictionary entry: onCreate loads the item whose id came in through the arguments and
 * picks the toolbar to title, onCreateView renders the item's HTML in a WebView, and onResume sets
 * the title and favorite state. Link clicks inside the HTML are resolved to other entry ids and
 * open a new instance of this fragment in item_detail_container with a back-stack entry, so Back
 * returns to the previous entry. The font size read from preferences in onCreate is applied to the
 * WebView when it is built. shareItem sends the current item as plain text.
 */
package ufo.com.drugsdictionary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ufo.drugsdictionary.R;

import ufo.com.drugsdictionary.database.DictionaryItem;
import ufo.com.drugsdictionary.database.DrugsDatabase;
import ufo.com.drugsdictionary.ads.AppUtils;

/**
 * A fragment representing a single Item detail screen.
 */
public class ItemDetailFragment extends Fragment {
    DrugsDatabase database;
    Toolbar toolbar;
    DictionaryItem item;
    int fontSize;
    /**
     * True when the host activity has no detail toolbar but does have item_detail_container,
     * meaning the list and detail share one screen.
     */
    private boolean twoPane = false;
    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ItemDetailFragment() {
    }

    /**
     * The id is kept in the argument bundle, so it survives the framework recreating the fragment
     * through the empty constructor.
     */
    public static ItemDetailFragment newInstance(int itemId) {
        ItemDetailFragment fragment = new ItemDetailFragment();
        Bundle args = new Bundle();
        args.putInt("item_id", itemId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        AppUtils.log("ItemDetailFragment.onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments to be set, as newInstance does; if they lack item_id, item stays null
        // and onCreateView leaves the layout unfilled.
        AppUtils.log("ItemDetailFragment.onCreate getArguments().getInt(ARG_ITEM_ID) = " + getArguments().getInt("item_id"));
        if (getArguments().containsKey("item_id")) {
            database = DrugsDatabase.getInstance(getActivity());
            try {
                item = database.getItem(getArguments().getInt("item_id"));
            } catch (Exception e) {
                e.printStackTrace();
                // A failed lookup still yields a displayable item with id 0 and "not found" text,
                // so later code that reads item does not meet null.
                item = new DictionaryItem(0, 0, "not found", "not found", "not found", "not found", 0);
            }
            Activity activity = this.getActivity();
            // A detail_toolbar means a standalone detail screen whose toolbar shows the item name;
            // without it, an item_detail_container means the split layout, where the activity's
            // main toolbar is used instead.
            toolbar = (Toolbar) activity.findViewById(R.id.detail_toolbar);
            if (toolbar != null) {
                toolbar.setTitle(item.getName());
            }
            else if (getActivity().findViewById(R.id.item_detail_container) != null) {
                twoPane = true;
                toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            }
        }
        String prefName = getActivity().getString(R.string.pref_key_font_size);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Falls back to 16 when the user never set a font size; the value becomes the WebView's
        // default font size.
        fontSize = prefs.getInt(prefName, 16);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.item_detail, container, false);
        TextView titleView = (TextView) rootView.findViewById(R.id.txt_disease_name);
        WebView webView = (WebView) rootView.findViewById(R.id.webview);
        boolean isDarkModeOn = false;
        // Only the app-wide default night mode is checked, so dark styling applies just when it is
        // explicitly set to MODE_NIGHT_YES.
        int currentNightMode = AppCompatDelegate.getDefaultNightMode();
        if (currentNightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            isDarkModeOn = true;
        }
        AppUtils.log("ItemDetailFragment.onCreateView nightMode = " + isDarkModeOn);
        // Show the name content as text in a TextView.
        if (item != null) {
            if (titleView != null) {
                titleView.setText(item.getName());
            }

            String html = "";
            if (isDarkModeOn) {
                // A CSS block put ahead of the item HTML gives the page a dark background, light
                // text and lighter link colors.
                html += "<style>\n" +
                        "\tbody{\n" +
                        "\t\tcolor: #fafafa;\n" +
                        "\t\tbackground: #424242;\n" +
                        "\t}\n" +
                        "\ta:link {\n" +
                        "\t  color: #81D4FA;\n" +
                        "\t}\n" +
                        "\ta:visited {\n" +
                        "\t  color: #D1C4E9;\n" +
                        "\t}\n" +
                        "\ta:hover {\n" +
                        "\t  color: #F8BBD0;\n" +
                        "\t}\n" +
                        "\ta:active {\n" +
                        "\t  color: #C8E6C9;\n" +
                        "\t}\n" +
                        " </style>\n";
            }
            html += item.getContent();
            // A null base URL loads the HTML as inline data, so link targets reach
            // shouldOverrideUrlLoading as written in the content.
            webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "UTF-8", null);
            webView.setWebViewClient(new WebViewClient() {
                public void onLoadResource (WebView view, String url) {
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The URL is mapped to an entry id through the database; when it is the entry
                    // already shown nothing happens, otherwise the new entry slides in, replaces
                    // the current one in item_detail_container and is pushed on the back stack.
                    int id = AppUtils.parseLocalDataIndex(url, database);
                    AppUtils.log("ItemDetailFragment.click link url = " + url + " id = " + id);
                    if (id != item.getId()) {
                        ItemDetailFragment fragment = ItemDetailFragment.newInstance(id);
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        AppUtils.applySlideAnimations(ft);
                        ft.replace(R.id.item_detail_container, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                    // Returning true for every link means the WebView itself never navigates away
                    // from the loaded entry.
                    return true;
                }
            });
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

            AppUtils.log("default font size = " + webView.getSettings().getDefaultFontSize() + " new font size = " + fontSize);
            webView.getSettings().setDefaultFontSize(fontSize);
        }
        return rootView;
    }

    public void shareItem() {
        // The shared text is the upper-cased name, a newline, then the content with HTML tags
        // removed by Html.fromHtml; item must be non-null here.
        String title = item.getName().toUpperCase();
        String shareBody = title + "\n" + Html.fromHtml(item.getContent()).toString();
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, item.getName());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
    }
    @Override
    public void onResume() {
        super.onResume();
        if (toolbar != null && item != null) {
            toolbar.setTitle(item.getName());
        }
        // In the split layout this overrides the plain title set above with the app name, a dash
        // and the item name.
        if (twoPane && item != null) {
            toolbar.setTitle(getString(R.string.app_name) + " - " + item.getName());
        }
        // Only a standalone detail activity gets the favorite state of the shown item.
        if (getActivity() instanceof ItemDetailActivity && item != null) {
            ((ItemDetailActivity) getActivity()).showFavorite(item);
        }
    }
}
