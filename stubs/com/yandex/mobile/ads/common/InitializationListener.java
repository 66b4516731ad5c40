package com.yandex.mobile.ads.common;

/**
 * Stand-in for Yandex Mobile Ads, which no registry here serves: told when the SDK is ready.
 */
public interface InitializationListener {
    void onInitializationCompleted();
}
