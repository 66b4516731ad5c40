package com.yandex.mobile.ads.common;

import android.content.Context;

/**
 * Stand-in for Yandex Mobile Ads, which no registry here serves: initialises at once.
 */
public final class MobileAds {

    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
