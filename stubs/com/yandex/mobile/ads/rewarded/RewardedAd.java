package com.yandex.mobile.ads.rewarded;

/**
 * Stand-in for Yandex Mobile Ads, which no registry here serves: a loaded rewarded ad.
 */
public interface RewardedAd {
    void setAdEventListener(RewardedAdEventListener listener);
}
