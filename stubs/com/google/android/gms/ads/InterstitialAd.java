package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial ad, which cannot be had here: it never has an ad
 * loaded, so nothing is ever shown.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Shows nothing here, unlike the library with an ad loaded.
     */
    public void show() {
    }
}
