// Stand-in for Google Mobile Ads' interstitial: no ad server or ad window here, so loadAd marks it
// loaded at once and show reports the ad closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes inside show; real ads close later.
     */
    public void show() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
