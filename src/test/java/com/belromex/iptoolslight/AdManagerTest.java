/*
 * Robolectric tests of AdManager, each built on a real LogActivity opened with the list name
 * "wifi". They cover banner setup and hiding the banner on failure, SDK initialization, the four
 * loaders' failure counters and the retryable error codes. They also cover pause/resume
 * forwarding, hiding ads when premium, cleanup on destroy, and the rules for showing app-open ads.
 * The calls list records the overridden SDK methods so their order can be asserted; JUnit creates
 * a new instance for each test, so the list starts empty. Static state is restored in finally
 * blocks so one test cannot affect the next.
 */
package com.belromex.iptoolslight;


import static org.junit.Assert.*;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleRegistry;

import ads.AdmobInterstitialListener;

import billing.StoreBilling;

import com.belromex.iptoolslight.extensions.AdManager;
import com.belromex.iptoolslight.ui.LogActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final List<String> calls = new ArrayList<>();

    /** Marks the purchase made in the billing stand-in; only tests do this. */
    private static void setPaid(boolean paid) throws Exception {
        // Reflection reaches the flag; setBoolean with a null receiver works only because the
        // field is static, and setAccessible lifts access checks.
        Field purchased = StoreBilling.class.getDeclaredField("purchased");
        purchased.setAccessible(true);
        purchased.setBoolean(null, paid);
    }

    private static ActivityController<LogActivity> screen() {
        // setup runs create, start, resume and visible, so the screen is fully shown before an
        // AdManager is attached.
        return Robolectric.buildActivity(LogActivity.class, new Intent().putExtra("extra_list_name", "wifi")).setup();
    }

    private AdView recordingBanner(Activity activity) {
        // Subclass whose pause and resume only record their names, so lifecycle forwarding can be
        // checked without the SDK doing any work.
        return new AdView(activity) {
            @Override public void pause() { calls.add("pause"); }
            @Override public void resume() { calls.add("resume"); }
        };
    }

    @Test
    public void unpaidScreenRequestsOneBannerAndHidesItOnNoFill() {
        LogActivity activity = screen().get();
        // The banner area starts hidden; setupBanner is expected to make it visible.
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBanner).getVisibility());
        AdManager ad = new AdManager(activity, activity);
        ad.setupBanner(activity.getWindow().getDecorView());
        assertEquals(View.VISIBLE, ad.bannerContainer.getVisibility());
        assertSame(activity.findViewById(R.id.admobBanner), ad.admobBanner);
        assertEquals(View.VISIBLE, ad.admobBanner.getVisibility());
        // The banner request is expected to fail under the test runner; once bannerFailures
        // reaches 1, the listener has hidden both views.
        assertTrue(Idle.until(() -> ad.bannerFailures == 1));
        assertEquals(View.GONE, ad.bannerContainer.getVisibility());
        assertEquals(View.GONE, ad.admobBanner.getVisibility());
    }

    @Test
    public void initSdksEnablesAds() {
        LogActivity activity = screen().get();
        AdManager ad = new AdManager(activity, activity);
        // The flag is asserted right after the call, so initialization must have completed by the
        // time initSdks returns here.
        ad.initSdks(Collections.emptyList());
        assertTrue(ad.adsEnabled);
    }

    @Test
    public void loadersCountNoFillAndListenersKeepLoadedAds() {
        LogActivity activity = screen().get();
        AdManager ad = new AdManager(activity, activity);
        AdManager.loadAdmobInterstitial(ad);
        AdManager.loadAdmobRewarded(ad);
        AdManager.loadYandexInterstitial(ad);
        AdManager.loadYandexRewarded(ad);
        // Both Yandex loaders add to the one yandexFailures counter, hence 2, while each AdMob
        // format has its own counter at 1.
        assertTrue(Idle.until(() -> ad.yandexFailures == 2));
        assertEquals(1, ad.interstitialFailures);
        assertEquals(1, ad.rewardedFailures);
        // Only the identity of the instance is checked, so an empty subclass is enough.
        InterstitialAd loaded = new InterstitialAd() {};
        new AdmobInterstitialListener(ad).onAdLoaded(loaded);
        assertSame(loaded, ad.admobInterstitial);
        // Codes 0, 2, 3 and 9 must count as retryable, and -1, 1, 4 and 8 must not.
        for (int code : new int[] {0, 2, 3, 9}) assertTrue(AdManager.isRetryableError(ad, code));
        for (int code : new int[] {-1, 1, 4, 8}) assertFalse(AdManager.isRetryableError(ad, code));
    }

    @Test
    public void pauseAndResumeFollowTheScreenAndPremiumHidesBanners() throws Exception {
        ActivityController<LogActivity> controller = screen();
        LogActivity activity = controller.get();
        AdManager ad = new AdManager(activity, activity);
        ad.admobBanner = recordingBanner(activity);
        ad.bannerContainer = activity.findViewById(R.id.layoutBanner);
        // One pause/resume cycle of the screen must reach the banner as exactly one pause followed
        // by one resume.
        controller.pause().resume();
        assertEquals(List.of("pause", "resume"), calls);
        try {
            // With the purchase flag set, the next resume must hide both the container and the
            // banner, even after the container was made visible.
            setPaid(true);
            ad.bannerContainer.setVisibility(View.VISIBLE);
            controller.pause().resume();
            assertEquals(View.GONE, ad.bannerContainer.getVisibility());
            assertEquals(View.GONE, ad.admobBanner.getVisibility());
            LogActivity paid = screen().get();
            LifecycleRegistry lifecycle = (LifecycleRegistry) paid.getLifecycle();
            // The observer count is taken before construction: an AdManager built for a paid
            // screen must not register with its lifecycle, and the banner area must stay hidden.
            int observers = lifecycle.getObserverCount();
            new AdManager(paid, paid);
            assertEquals(observers, lifecycle.getObserverCount());
            assertEquals(View.GONE, paid.findViewById(R.id.layoutBanner).getVisibility());
        } finally {
            // The flag is static, so it is cleared even when an assertion fails; otherwise later
            // tests would see a paid state.
            setPaid(false);
        }
    }

    @Test
    public void destroyDropsEveryAdAndZeroesTheCounters() {
        ActivityController<LogActivity> controller = screen();
        LogActivity activity = controller.get();
        AdManager ad = new AdManager(activity, activity);
        ad.admobBanner = recordingBanner(activity);
        ad.admobInterstitial = new InterstitialAd() {};
        // Each counter is set to 2, so the sum would be 8 if destroy left all of them and above 0
        // if it missed any.
        ad.bannerFailures = ad.interstitialFailures = ad.yandexFailures = ad.retryCount = 2;
        // Taking the screen to destroy must null the banner and the interstitial and zero all four
        // counters.
        controller.pause().stop().destroy();
        assertNull(ad.admobBanner);
        assertNull(ad.admobInterstitial);
        assertEquals(0, ad.bannerFailures + ad.interstitialFailures + ad.yandexFailures + ad.retryCount);
    }

    private AppOpenAd admobAppOpen() {
        return new AppOpenAd() {
            // Records the flag it is given, so the test sees immersive mode set to true before the
            // show.
            @Override public void setImmersiveMode(boolean immersive) { calls.add("immersive " + immersive); }
            @Override public void show(Activity activity) { calls.add("admob"); }
        };
    }

    private com.yandex.mobile.ads.appopenad.AppOpenAd yandexAppOpen() {
        return new com.yandex.mobile.ads.appopenad.AppOpenAd() {
            @Override public void setAdEventListener(com.yandex.mobile.ads.appopenad.AppOpenAdEventListener l) {}
            @Override public void show(Activity activity) { calls.add("yandex"); }
        };
    }

    @Test
    public void pendingAppOpenAdLoadedWithinTheHourShowsOnceAdmobFirst() {
        LogActivity activity = screen().get();
        AdManager ad = new AdManager(activity, activity);
        ad.admobAppOpenAd = admobAppOpen();
        ad.yandexAppOpenAd = yandexAppOpen();
        try {
            App.appOpenAdPending = true;
            // Two hours ago, 7,200,000 ms, is past the hour, so onStart must show nothing and
            // leave the pending flag set.
            ad.lastAdLoadTime = System.currentTimeMillis() - 2 * 3600000L;
            ad.onStart(activity);
            assertTrue(calls.isEmpty());
            assertTrue(App.appOpenAdPending);
            ad.lastAdLoadTime = System.currentTimeMillis();
            // A second onStart after a fresh load must not show again: only one immersive and
            // admob pair is recorded, and the pending flag is cleared.
            ad.onStart(activity);
            ad.onStart(activity);
            assertEquals(List.of("immersive true", "admob"), calls);
            assertFalse(App.appOpenAdPending);
            // With no AdMob ad and the showing and started flags reset, the next pending start
            // falls back to the Yandex ad.
            ad.admobAppOpenAd = null;
            ad.adShowing = ad.adStarted = false;
            App.appOpenAdPending = true;
            ad.onStart(activity);
            assertEquals(List.of("immersive true", "admob", "yandex"), calls);
        } finally {
            // The flag is static, so it is reset here whatever the outcome.
            App.appOpenAdPending = false;
        }
    }
}
