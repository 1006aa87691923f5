package ufo.com.drugsdictionary.ads;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.ads.nativetemplates.a_2;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.k;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.n;
import com.google.android.gms.ads.q;
import com.ufo.drugsdictionary.R;

import java.util.Arrays;
import java.util.List;

/**
 * Popup ad and its callback are static, so every instance shares them; native ad state belongs to
 * each instance.
 */
public class AdsManager {
    public static final List<String> testDeviceIds = Arrays.asList("5EEDDF6890E5154F6E1D4DA7ECF52BEF",
            "E7E622B8FEA76FF21FCC217C0831F54C",
            "7F25BC70647146E0E6E50365E4DE1E35");
    public static int popupInterval = 2;
    public static int popupMaxCount = 5;
    public static int adCounter = 0;
    private static k popupAd;
    private static AdsManager.AdCallback popupCallback;
    private com.google.android.gms.ads.formats.k nativeAd;
    private AdView bannerAd;
    private boolean nativeAdLoaded;
    private d adLoader;
    private Context context;
    private boolean adsDisabled = false;
    private boolean popupFailed = false;
    private boolean nativeFailed = false;

    /**
     * Premium users skip all ad setup, and adsDisabled stays true for later calls on this
     * instance.
     */
    private AdsManager(Context context) {
        this.context = context;
        adsDisabled = AppUtils.isPremium(context);
        if (adsDisabled) return;
        n.a(context);
        q.a_2 requestConfiguration = new q.a_2();
        requestConfiguration.b(testDeviceIds);
        n.c(requestConfiguration.a());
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
        // A null root is ignored; for premium users the container is hidden instead of loading an
        // ad.
        if (root == null) return;
        if (AppUtils.isPremium(context)) {
            root.setVisibility(View.GONE);
            return;
        }
        d.a_2 adLoaderBuilder = new d.a_2(context, context.getString(R.string.native_ad_unit_id));
        adLoaderBuilder.e(new com.google.android.gms.ads.formats.k.a_2() {
            @Override
            public void t(com.google.android.gms.ads.formats.k unifiedNativeAd) {
                a_2 styles = new a_2.a_3().a();
                TemplateView template = root.findViewById(templateId);
                AppUtils.log("AdsUtils.initNativeAdvancedAds loaded template = " + template);
                // If the root has no view with templateId, the loaded ad is dropped.
                if (template != null) {
                    template.setStyles(styles);
                    template.setNativeAd(unifiedNativeAd);
                    template.setVisibility(View.VISIBLE);
                }

            }
        });
        com.google.android.gms.ads.formats.d adOptions = new com.google.android.gms.ads.formats.d.a_2()
                .a();
        adLoaderBuilder.f(new c_2() {
            @Override
            public void G(l errorCode) {
                super.G(errorCode);
                AppUtils.log("AdsUtils.initNativeAdvancedAds load fail errorCode = " + errorCode.toString());
            }
        });
        adLoaderBuilder.g(adOptions);
        d adLoader = adLoaderBuilder.a();
        adLoader.a(new e.a_2().d());
    }

    private void initPopupAds() {
        AppUtils.log("init Popup Ads");
        // popupAd is static, so only the first instance creates it and registers this listener;
        // later instances reuse it.
        if (popupAd == null) {
            popupAd = new k(context.getApplicationContext());
            popupAd.g(context.getResources().getString(R.string.popup_ad_unit_id));
            popupAd.e(new c_2() {
                @Override
                public void C() {
                    AppUtils.log("onAdClosed");
                    // Cleared after firing so one callback runs once per shown ad.
                    if (popupCallback != null) {
                        popupCallback.onAdFinished();
                        popupCallback = null;
                    }
                    // Starts loading the next popup as soon as one closes.
                    loadPopupAd();
                }

                @Override
                public void F(int i) {
                    AppUtils.log("onPopupAds Load Fail");
                    // popupFailed is only ever set to true, so each instance retries a failed
                    // popup load once.
                    if (!popupFailed) {
                        popupFailed = true;
                        loadPopupAd();
                    }
                    super.F(i);
                }

                @Override
                public void T() {
                    AppUtils.log("onPopupAdsLoaded");
                }
            });
            loadPopupAd();
        }
    }

    /**
     * Needs adLoader, which loadNativeAd assigns before its first call here.
     */
    private void loadFallbackAd() {
        e adRequest = new e.a_2().d();
        adLoader.a(adRequest);
    }

    private void loadPopupAd() {
        if (popupAd != null && !popupAd.c() && !popupAd.b()) {
            e adRequest = new e.a_2().d();
            popupAd.d(adRequest);
        }
    }

    public static AdsManager getInstance(Context context) {
        return new AdsManager(context);
    }

    public void hideBanner() {
        if (bannerAd != null)
            bannerAd.setVisibility(View.GONE);
    }

    public void loadNativeAd() {
        d.a_2 adLoaderBuilder = new d.a_2(context, "ca-app-pub-0000000000000000/0000000000");
        adLoaderBuilder.e(new com.google.android.gms.ads.formats.k.a_2() {
            @Override
            public void t(com.google.android.gms.ads.formats.k unifiedNativeAd) {
                AppUtils.log("onUnifiedNativeAdLoaded");
                nativeAdLoaded = true;
                nativeAd = unifiedNativeAd;
            }
        });

        adLoaderBuilder.f(new c_2() {
            @Override
            public void F(int errorCode) {
                // Retry the native ad request only once
                if (!nativeFailed) {
                    nativeAdLoaded = false;
                    loadFallbackAd();
                    nativeFailed = true;
                }
            }
        });

        com.google.android.gms.ads.formats.d adOptions = new com.google.android.gms.ads.formats.d.a_2()
                .a();

        adLoaderBuilder.g(adOptions);

        adLoader = adLoaderBuilder.a();
        // First request; the failure listener may send one more.
        loadFallbackAd();
    }

    public boolean isNativeAdLoaded() {
        return nativeAdLoaded;
    }

    /**
     * Shows only when adCounter is a multiple of popupInterval. With interval 2: counter 0 tries,
     * 1 skips, 2 tries. The callback always runs, either now or when the ad closes.
     */
    public void showInterstitial(AdsManager.AdCallback callback) {
        AppUtils.log("AdsUtils.showInterstitialAs");
        if (popupAd != null && !AppUtils.isPremium(context) && (adCounter % AdsManager.popupInterval != 0)) {
            if (callback != null) {
                callback.onAdFinished();
            }
        } else if (popupAd != null && !AppUtils.isPremium(context)) {
            if (popupAd.b()) {
                popupCallback = callback;
                popupAd.j();
            } else {
                loadPopupAd();
                if (callback != null) {
                    callback.onAdFinished();
                }
                // Cancels the increment below, so the next call tries again instead of waiting a
                // full interval. Example: 0 goes to -1, then back to 0.
                adCounter--;
            }
        } else {
            if (callback != null) {
                callback.onAdFinished();
            }
        }
        adCounter++;
    }

    public void showNativeAdInDialog(Dialog dialog) {
        AppUtils.log("AdsUtils.showNativeAd");
        // The dialog must contain R.id.my_template once an ad is loaded.
        if (!nativeAdLoaded || nativeAd == null || adsDisabled) return;
        a_2 styles = new a_2.a_3().a();
        TemplateView template = dialog.findViewById(R.id.my_template);
        template.setStyles(styles);
        template.setNativeAd(nativeAd);
        template.setVisibility(View.VISIBLE);
    }

    public interface AdCallback {
        void onAdFinished();
    }
}
