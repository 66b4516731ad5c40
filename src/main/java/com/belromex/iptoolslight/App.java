package com.belromex.iptoolslight;

import android.app.Application;

import settings.AppSettings;

/**
 * The application: holds the process-wide flags and the instance that AutodafeBridge hands out.
 */
public class App extends Application {

    public static App instance;
    /**
     * Set while an app-open ad may be shown on the next start of a screen.
     */
    public static boolean appOpenAdPending = false;
    /**
     * When set, SuperService builds its notification but stays in the background.
     */
    public static boolean skipForeground = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static boolean isLightTheme() {
        return AppSettings.getInstance().isLightTheme();
    }
}
