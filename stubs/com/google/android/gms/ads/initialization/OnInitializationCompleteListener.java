package com.google.android.gms.ads.initialization;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: told when the SDK is ready.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete();
}
