package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: callbacks of a full-screen ad load.
 */
public abstract class AdLoadCallback<T> {

    public void onAdLoaded(T ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
