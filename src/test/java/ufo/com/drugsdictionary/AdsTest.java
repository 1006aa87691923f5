/*
 * Robolectric tests of the ad code: the premium splash, the interstitial counter, load retries,
 * and the native ad row in the favourites list. Each test starts from TestState.reset. The tests
 * drive the paused main looper by hand, so posted ad work runs only when a test lets it.
 */
package ufo.com.drugsdictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.ads.InterstitialAd;
import com.ufo.drugsdictionary.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import ufo.com.drugsdictionary.ads.AdsManager;
import ufo.com.drugsdictionary.database.DiseaseAdapter;
import ufo.com.drugsdictionary.database.DrugsDatabase;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    Context context;
    ShadowLooper looper;
    int callbacks;

    @Before
    public void setUp() throws Exception {
        TestState.reset();
        context = RuntimeEnvironment.getApplication();
        looper = shadowOf(Looper.getMainLooper());
    }

    /**
     * Reads a private field by reflection; pass null as the owner for a static field.
     */
    static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private void setPremium() {
        // Sets the premium flag; commit writes it before the next statement reads it.
        context.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE).edit().putBoolean("premium_key", true).commit();
    }

    @Test
    public void premiumSplashSetsUpNoAdAndOpensTheListAtOnce() throws Exception {
        setPremium();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertEquals(ItemListActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(field(splash, SplashActivity.class, "popupAd"));
        assertNull(splash.loadTask);
        assertTrue(splash.isFinishing());
    }

    private final AdsManager.AdCallback countingCallback = new AdsManager.AdCallback() {
        @Override
        public void onAdFinished() {
            callbacks++;
        }
    };

    @Test
    public void showInterstitialRunsTheCallbackOnceAndCountsByItsRules() throws Exception {
        AdsManager manager = AdsManager.getInstance(context);
        // Runs the work that getInstance posted, so the popup exists before it is read.
        looper.idle();
        InterstitialAd popup = (InterstitialAd) field(null, AdsManager.class, "popupAd");
        // an off turn: no try, the turn is used up
        AdsManager.adCounter = 1;
        // A counter of 1 is expected to skip the ad: the callback runs, the counter moves to 2 and
        // no load starts.
        manager.showInterstitial(countingCallback);
        assertEquals(1, callbacks);
        assertEquals(2, AdsManager.adCounter);
        assertFalse(popup.isLoading());
        // a try with no loaded ad loads one and keeps the turn
        manager.showInterstitial(countingCallback);
        // A counter of 2 with nothing loaded: the callback still runs, the counter stays at 2 and
        // a load begins.
        assertEquals(2, callbacks);
        assertEquals(2, AdsManager.adCounter);
        assertTrue(popup.isLoading());
        setPremium();
        // With premium set, the callback runs and the counter still advances to 3.
        manager.showInterstitial(countingCallback);
        assertEquals(3, callbacks);
        assertEquals(3, AdsManager.adCounter);
    }

    @Test
    public void failedPopupAndNativeLoadsAreRetriedOnce() {
        AdsManager.getInstance(context);
        // the first answers of the popup and the native load, then one retry of each
        int answers = 0;
        // Runs one posted task at a time. If failures were retried without end, the looper would
        // never go idle and this loop would not stop, so a count of exactly four pins it to one
        // retry each.
        while (!looper.isIdle()) {
            looper.runOneTask();
            answers++;
        }
        assertEquals(4, answers);
    }

    @Test
    public void adRowShowsTheNativeAdViewAndThrottlesItsLoads() throws Exception {
        // Aspirin (id 3) is the only favourite, so the ad row sits after it at position 1.
        DrugsDatabase.getInstance(context).setFavorite(3, 1);
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        ListView list = favorites.findViewById(R.id.item_list);
        DiseaseAdapter adapter = (DiseaseAdapter) list.getAdapter();
        Handler handler = (Handler) field(adapter, DiseaseAdapter.class, "handler");
        View adView = list.getChildAt(1);
        assertNotNull(adView.findViewById(R.id.native_ad_detail));
        // The ad view's tag holds its pending load, posted on the adapter's handler.
        Runnable firstLoad = (Runnable) adView.getTag();
        assertTrue(handler.hasCallbacks(firstLoad));
        // a recycled ad view cancels its pending load
        adapter.getView(0, adView, list);
        assertFalse(handler.hasCallbacks(firstLoad));
        // within 10 seconds no other load is put in, after them one is
        long firstTime = (long) field(null, DiseaseAdapter.class, "lastAdShownTime");
        // A second bind within the 10-second window since lastAdShownTime adds no new load.
        adapter.getView(1, null, list);
        assertFalse(handler.hasCallbacks((Runnable) adView.getTag()));
        // ten seconds later
        TestState.setStatic(DiseaseAdapter.class, "lastAdShownTime", firstTime - 10001);
        // Moving the last time back 10,001 ms puts it just past the 10-second window, so this bind
        // posts a load.
        adapter.getView(1, null, list);
        assertTrue(handler.hasCallbacks((Runnable) adView.getTag()));
        setPremium();
        AdsManager.loadNativeAdInto(context, adView, R.id.native_ad_detail);
        // For premium users the native ad view is hidden instead of loaded.
        assertEquals(View.GONE, adView.getVisibility());
    }
}
