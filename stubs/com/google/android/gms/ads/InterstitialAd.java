/* Stand-in for Google Mobile Ads, which no registry here serves: there is no ad server, so every load answers "no fill". */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loading;

    public InterstitialAd(Context context) {
    }

    /**
     * The id is stored but never read here, while the real SDK uses it to request ads.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** No ad is ever filled here. */
    public boolean isLoaded() {
        return false;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdRequest request) {
        loading = true;
        AdListener.answerNoFill(listener, new Runnable() {
            @Override
            public void run() {
                loading = false;
            }
        });
    }

    /** With no loaded ad there is nothing to show. */
    public void show() {
    }
}
