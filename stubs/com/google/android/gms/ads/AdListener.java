package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: callbacks of a banner load.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
