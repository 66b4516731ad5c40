package com.google.android.gms.ads.appopen;

import android.app.Activity;

/**
 * Stand-in for Google Mobile Ads, which no registry here serves: an app-open ad; nothing here loads one.
 */
public abstract class AppOpenAd {

    public abstract void setImmersiveMode(boolean immersive);

    public abstract void show(Activity activity);
}
