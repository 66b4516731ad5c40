package com.yandex.mobile.ads.rewarded;

/**
 * Stand-in for Yandex Mobile Ads, which no registry here serves: events of a shown rewarded ad.
 */
public interface RewardedAdEventListener {
}
