// Stand-in for the Facebook interstitial ad: it never loads an ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /**
     * Does nothing, so no listener callback ever fires; Facebook's version loads an ad and reports
     * through the listener.
     */
    public void loadAd() {
    }

    /** Whether an ad is loaded: never. */
    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
