package com.yandex.mobile.ads.interstitial;

/**
 * Stand-in for Yandex Mobile Ads, which no registry here serves: a loaded interstitial ad.
 */
public interface InterstitialAd {
}
