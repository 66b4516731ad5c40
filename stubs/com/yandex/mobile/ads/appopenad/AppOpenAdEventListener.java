package com.yandex.mobile.ads.appopenad;

/**
 * Stand-in for Yandex Mobile Ads, which no registry here serves: events of a shown app-open ad.
 */
public interface AppOpenAdEventListener {
}
