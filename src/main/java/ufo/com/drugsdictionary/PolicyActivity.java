/*
 * Displays the privacy policy web page in a WebView with an up arrow in the action bar; pressing
 * that arrow behaves like the Back key.
 */
package ufo.com.drugsdictionary;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ufo.drugsdictionary.R;

public class PolicyActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        webView = (WebView) findViewById(R.id.policy_webview);
        webView.loadUrl("https://policy.example/privacy");
        // With a WebViewClient set and no URL override, links on the policy page open inside this
        // WebView rather than in another app.
        webView.setWebViewClient(new WebViewClient() {
            public void onLoadResource (WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action bar's up arrow, which is mapped to ordinary back navigation.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
