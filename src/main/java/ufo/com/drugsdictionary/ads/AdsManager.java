/*
 * Wraps Google Mobile Ads so the app can show interstitial (popup) ads and native ads unless the
 * premium flag is set. The constructor reads that flag, sets up the SDK with test devices, and
 * starts loading one static interstitial and a native ad for this instance. showInterstitial uses
 * the static adCounter to decide, call by call, whether to show the interstitial. It always ends
 * by reporting back through AdCallback, either at once or when the ad is closed. loadNativeAdInto
 * is a separate static path that loads a native ad straight into a TemplateView, with no manager
 * instance.
 */
package ufo.com.drugsdictionary.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.ufo.drugsdictionary.R;

import java.util.Arrays;
import java.util.List;

public class AdsManager {
    /**
     * These IDs go into the SDK's RequestConfiguration so that requests from those devices are
     * served as test ads.
     */
    public static final List<String> testDeviceIds = Arrays.asList("5E57B5B1CF0F79D659A18CD50824426A",
            "E7E622B8FEA76FF21FCC217C0831F54C",
            "7F25BC70647146E0E6E50365E4DE1E35");
    /**
     * The interstitial is tried only when adCounter is a multiple of this value; with 2, every
     * other showInterstitial call.
     */
    public static int popupInterval = 2;
    public static int popupMaxCount = 5;
    /**
     * Static, so the count is shared by every AdsManager instance.
     */
    public static int adCounter = 0;
    /**
     * Static, so all instances share one interstitial; initPopupAds only builds it while it is
     * still null.
     */
    private static InterstitialAd popupAd;
    /**
     * Holds the callback of the interstitial now on screen until onAdClosed fires it and clears
     * it.
     */
    private static AdsManager.AdCallback popupCallback;
    private com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;
    private AdView bannerAd;
    /**
     * Set by the native load listener; showNativeAdInDialog reads it before touching nativeAd.
     */
    private boolean nativeAdLoaded;
    private AdLoader adLoader;
    private Context context;
    private boolean adsDisabled = false;
    /**
     * One-retry flag for interstitial load failures, held by the instance whose listener was
     * attached to the static ad.
     */
    private boolean popupFailed = false;
    /**
     * One-retry flag for native load failures; once true, later failures are not retried.
     */
    private boolean nativeFailed = false;

    private AdsManager(Context context) {
        // The application context: the static popup ad's listener holds this manager.
        this.context = context.getApplicationContext();
        // The premium flag is read once here; when set, no SDK setup or loads happen, so nativeAd
        // stays null for this instance.
        adsDisabled = AppUtils.isPremium(context);
        if (adsDisabled) return;
        MobileAds.initialize(context);
        RequestConfiguration.Builder requestConfiguration = new RequestConfiguration.Builder();
        requestConfiguration.setTestDeviceIds(testDeviceIds);
        MobileAds.setRequestConfiguration(requestConfiguration.build());
        initPopupAds();
        loadNativeAd();

    }

    /**
     * Load and show native ad
     *
     * @param context    - context object
     * @param root       - root view that holds the TemplateView
     * @param templateId - TemplateView id
     */
    public static void loadNativeAdInto(Context context, final View root, final int templateId) {
        // With no root there is nowhere to put the ad, so nothing is requested.
        if (root == null) return;
        // Premium users get the ad container hidden instead of a request.
        if (AppUtils.isPremium(context)) {
            root.setVisibility(View.GONE);
            return;
        }
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, context.getString(R.string.native_ad_unit_id));
        adLoaderBuilder.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd unifiedNativeAd) {
                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                // The template is looked up only when the ad arrives; if the id is not under root,
                // the loaded ad is dropped.
                TemplateView template = root.findViewById(templateId);
                AppUtils.log("AdsUtils.initNativeAdvancedAds loaded template = " + template);
                if (template != null) {
                    template.setStyles(styles);
                    template.setNativeAd(unifiedNativeAd);
                    template.setVisibility(View.VISIBLE);
                }

            }
        });
        com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                .build();
        // A failed load here is only logged; this path never retries.
        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {
                super.onAdFailedToLoad(errorCode);
                AppUtils.log("AdsUtils.initNativeAdvancedAds load fail errorCode = " + errorCode.toString());
            }
        });
        adLoaderBuilder.withNativeAdOptions(adOptions);
        AdLoader adLoader = adLoaderBuilder.build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private void initPopupAds() {
        AppUtils.log("init Popup Ads");
        if (popupAd == null) {
            popupAd = new InterstitialAd(context.getApplicationContext());
            popupAd.setAdUnitId(context.getResources().getString(R.string.popup_ad_unit_id));
            popupAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AppUtils.log("onAdClosed");
                    // The waiting callback runs once and is then cleared, so a later close cannot
                    // fire it again.
                    if (popupCallback != null) {
                        popupCallback.onAdFinished();
                        popupCallback = null;
                    }
                    // Starts the next request right away so an ad may be ready for the next
                    // showInterstitial.
                    loadPopupAd();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    AppUtils.log("onPopupAds Load Fail");
                    // Only the first failure triggers an immediate reload; later ones wait for the
                    // next close or showInterstitial to call loadPopupAd.
                    if (!popupFailed) {
                        popupFailed = true;
                        loadPopupAd();
                    }
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdLoaded() {
                    AppUtils.log("onPopupAdsLoaded");
                }
            });
            loadPopupAd();
        }
    }

    /**
     * Reuses the loader built by loadNativeAd, so it must run only after adLoader has been
     * assigned.
     */
    private void loadFallbackAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);
    }

    private void loadPopupAd() {
        // Skips the request while one is still pending or an ad is already waiting, so requests
        // are not stacked.
        if (popupAd != null && !popupAd.isLoading() && !popupAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            popupAd.loadAd(adRequest);
        }
    }

    /**
     * Builds a new manager on each call, so each call re-runs SDK setup and starts its own native
     * load.
     */
    public static AdsManager getInstance(Context context) {
        return new AdsManager(context);
    }

    public void hideBanner() {
        if (bannerAd != null)
            bannerAd.setVisibility(View.GONE);
    }

    public void loadNativeAd() {
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000");
        adLoaderBuilder.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd unifiedNativeAd) {
                AppUtils.log("onUnifiedNativeAdLoaded");
                nativeAdLoaded = true;
                nativeAd = unifiedNativeAd;
            }
        });

        adLoaderBuilder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Retry the native ad request only once
                if (!nativeFailed) {
                    // The flag is cleared before the single retry so a failed load is never
                    // reported as ready.
                    nativeAdLoaded = false;
                    loadFallbackAd();
                    nativeFailed = true;
                }
            }
        });

        com.google.android.gms.ads.formats.NativeAdOptions adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder()
                .build();

        adLoaderBuilder.withNativeAdOptions(adOptions);

        // Stored before the first request because loadFallbackAd reads the field, and the retry in
        // the failure listener reuses it.
        adLoader = adLoaderBuilder.build();
        loadFallbackAd();
    }

    public boolean isNativeAdLoaded() {
        return nativeAdLoaded;
    }

    public void showInterstitial(AdsManager.AdCallback callback) {
        AppUtils.log("AdsUtils.showInterstitialAs");
        // Not a multiple of popupInterval: skip the ad and report finished. Worked case with
        // interval 2: adCounter 1 takes this branch and ends at 2.
        if (popupAd != null && !AppUtils.isPremium(context) && (adCounter % AdsManager.popupInterval != 0)) {
            if (callback != null) {
                callback.onAdFinished();
            }
        } else if (popupAd != null && !AppUtils.isPremium(context)) {
            // A ready ad is shown and the callback is held until onAdClosed; otherwise the caller
            // is released at once.
            if (popupAd.isLoaded()) {
                popupCallback = callback;
                popupAd.show();
            } else {
                loadPopupAd();
                if (callback != null) {
                    callback.onAdFinished();
                }
                // Cancels the increment below, so the counter stays on the same multiple. Example:
                // adCounter 0 with no ad loaded ends at 0 again, and the next call tries once
                // more.
                adCounter--;
            }
        } else {
            if (callback != null) {
                callback.onAdFinished();
            }
        }
        // Runs on every path, including for premium users, whose calls go to the last branch.
        adCounter++;
    }

    public void showNativeAdInDialog(Dialog dialog) {
        AppUtils.log("AdsUtils.showNativeAd");
        // Returns without a change if no native ad has arrived yet or ads are off for this
        // instance.
        if (!nativeAdLoaded || nativeAd == null || adsDisabled) return;
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
        // The dialog's layout must contain a TemplateView with id my_template.
        TemplateView template = dialog.findViewById(R.id.my_template);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
        template.setVisibility(View.VISIBLE);
    }

    /**
     * The caller's signal that the ad step is over, so it can go on, whether or not an ad was
     * shown.
     */
    public interface AdCallback {
        void onAdFinished();
    }
}
