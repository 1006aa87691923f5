/*
 * Runs a short start screen that opens the database, decides whether to show ads, and then hands
 * off to ItemListActivity. Premium users go straight on; others get an interstitial ad loading
 * while SplashLoadTask polls in the background. The ad listener sets popupLoaded or popupFailed on
 * the main thread, the task reads those flags and stops waiting, and its onPostExecute calls
 * gotoMainActivity, which starts the list, shows the ad if one is ready and finishes the splash.
 * onDestroy cancels the task so a destroyed splash does not launch anything.
 */
package ufo.com.drugsdictionary;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ufo.drugsdictionary.R;

import ufo.com.drugsdictionary.database.DrugsDatabase;
import ufo.com.drugsdictionary.ads.AdsManager;
import ufo.com.drugsdictionary.ads.AppUtils;

public class SplashActivity extends AppCompatActivity {
    private InterstitialAd popupAd;
    SplashLoadTask loadTask;
    /**
     * These flags and the elapsed time are shared between the ad listener on the main thread and
     * the background polling loop.
     */
    private boolean skipAds = false;
    private boolean popupLoaded = false;
    private boolean popupFailed = false;
    private int elapsedMillis = 0;

    private void initPopupAds() {
        MobileAds.initialize(this.getApplicationContext());
        RequestConfiguration.Builder builder = new RequestConfiguration.Builder();
        builder.setTestDeviceIds(AdsManager.testDeviceIds);
        MobileAds.setRequestConfiguration(builder.build());
        AppUtils.log("Splash init Popup Ads");
        // The ad object and its listener are created once; the first load request is made right
        // after the listener is attached.
        if (popupAd == null) {
            popupAd = new InterstitialAd(this.getApplicationContext());
            popupAd.setAdUnitId(getResources().getString(R.string.popup_ad_unit_id));
            popupAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Cleared once the ad is dismissed, so the loaded state only describes an ad
                    // that has not yet been shown.
                    popupLoaded = false;
                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    AppUtils.log("Splash onPopupAds Splash Load Fail, ");
                    popupFailed = true;
                    super.onAdFailedToLoad(errorCode);
                }
                @Override
                public void onAdLoaded() {
                    popupLoaded = true;
                    AppUtils.log("Splash onPopupAdsLoaded ");
                }
            });
            loadPopupAd();
        }
    }

    private boolean isPopupLoaded() {
        if (popupAd != null && popupAd.isLoaded()) {
            return true;
        }
        return false;
    }

    private void loadPopupAd() {
        // A new request is sent only when no load is running and no ad is waiting, which avoids
        // duplicate requests.
        if (popupAd != null && !popupAd.isLoading() && !popupAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            popupAd.loadAd(adRequest);
        }
    }

    public void gotoMainActivity() {
        AppUtils.log("Splash gotoMainActivity isloaded = " + isPopupLoaded());
        Intent intent = new Intent(SplashActivity.this, ItemListActivity.class);
        startActivity(intent);
        // The ad is attempted after the list activity is started and before this screen finishes,
        // so the splash never reappears behind it.
        showPopupAd();
        finish();
    }

    public void showPopupAd() {
        AppUtils.log("Splash show Popup ads");
        // Nothing is shown for premium users or when the ad has not finished loading; every shown
        // ad adds one to the shared counter.
        if (popupAd != null && !skipAds && popupAd.isLoaded()) {
            popupAd.show();
            AdsManager.adCounter++;
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash screen is shown
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        DrugsDatabase.getInstance(this);
        // The ad counter is reset on each app start.
        AdsManager.adCounter = 0;
        skipAds = AppUtils.isPremium(this);
        if (skipAds) {
            gotoMainActivity();
        }
        else {
            initPopupAds();
            loadTask = new SplashLoadTask();
            loadTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        if (loadTask != null) {
            // cancel(true) interrupts the sleeping worker, which then returns early, and a
            // cancelled AsyncTask does not call onPostExecute, so gotoMainActivity is not reached.
            loadTask.cancel(true);
        }
        super.onDestroy();
    }

    private class SplashLoadTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... urls) {
            int totalLoadTime = 3000;
            int elapseInterval = 100;

            // Polls every 100 ms and stops on load, failure or timeout: with no ad response it
            // runs 30 times and ends at 3000 ms, while an ad loaded after 800 ms ends the wait
            // after 8 or 9 ticks.
            while (!popupLoaded && !popupFailed && elapsedMillis < totalLoadTime) {
                try {
                    Thread.sleep(elapseInterval);
                } catch (InterruptedException e) {
                    // cancelled: the splash is gone
                    return null;
                }
                AppUtils.log("splash loading time = " + elapsedMillis);
                elapsedMillis += elapseInterval;
                publishProgress(elapsedMillis);
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            // The elapsed counter is reset before moving on to the main screen.
            elapsedMillis = 0;
            gotoMainActivity();
            super.onPostExecute(result);
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            int percentage = values[0] * 100 / 2000;
            super.onProgressUpdate(values);
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
