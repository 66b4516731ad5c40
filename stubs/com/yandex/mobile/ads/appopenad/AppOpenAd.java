package com.yandex.mobile.ads.appopenad;

import android.app.Activity;

/**
 * Stand-in for Yandex Mobile Ads, which no registry here serves: an app-open ad; nothing here loads one.
 */
public interface AppOpenAd {
    void setAdEventListener(AppOpenAdEventListener listener);

    void show(Activity activity);
}
