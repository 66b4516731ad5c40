/*
 * Loads and shows AdMob and Yandex ads for one activity and follows that activity's lifecycle
 * through DefaultLifecycleObserver callbacks. Most paths check PremiumActivity.isPremium first:
 * the constructor then skips registering as observer, the loaders return early, and onResume and
 * setupBanner hide the banner views. Each loader hands the SDK a listener object that holds this
 * manager. The ad objects, failure counters and timing fields live here as public state. onStart
 * shows a stored app-open ad, AdMob first, then Yandex, and onDestroy releases ads and views and
 * zeroes the counters.
 */
package com.belromex.iptoolslight.extensions;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.belromex.iptoolslight.App;
import com.belromex.iptoolslight.R;
import com.belromex.iptoolslight.ui.AppActivity;
import com.belromex.iptoolslight.ui.PremiumActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentInformation;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;
import com.yandex.mobile.ads.rewarded.RewardedAdLoader;

import java.util.Date;
import java.util.List;

import util.PremiumChecker;

import tasks.InitTask;

import listeners.AdLoadListener;

import ads.AdmobInitListener;
import ads.BannerAdListener;
import ads.AdmobInterstitialListener;
import ads.AdmobRewardedListener;
import ads.YandexRewardedListener;

public class AdManager implements DefaultLifecycleObserver
{
    private static final String ADMOB_INTERSTITIAL = "ADMOB_INTERSTITIAL_UNIT_ID";
    private static final String ADMOB_REWARDED = "ADMOB_REWARDED_UNIT_ID";
    private static final String YANDEX_INTERSTITIAL = "YANDEX_INTERSTITIAL_UNIT_ID";
    private static final String YANDEX_REWARDED = "YANDEX_REWARDED_UNIT_ID";

    /**
     * Supplies the lifecycle that is observed and the context passed to every SDK call here.
     */
    public final AppActivity activity;
    public final AppActivity fragmentHost;
    public AdView admobBanner;
    public BannerAdView yandexBanner;
    public LinearLayout bannerContainer;
    public InterstitialAd admobInterstitial;
    public com.yandex.mobile.ads.interstitial.InterstitialAd yandexInterstitial;
    public RewardedAd admobRewarded;
    public com.yandex.mobile.ads.rewarded.RewardedAd yandexRewarded;
    public AppOpenAd admobAppOpenAd;
    public com.yandex.mobile.ads.appopenad.AppOpenAd yandexAppOpenAd;
    /**
     * Epoch ms; onStart shows an app-open ad only while now minus this is under one hour.
     */
    public long lastAdLoadTime;
    /**
     * adShowing and adStarted are set together when onStart shows an app-open ad, and either one
     * blocks another show from onStart.
     */
    public boolean adShowing = false;
    public boolean adStarted = false;
    public boolean adsEnabled = false;
    /**
     * The failure counters and retryCount are all reset to 0 in onDestroy.
     */
    public int bannerFailures = 0;
    public int interstitialFailures = 0;
    public int rewardedFailures = 0;
    public int appOpenFailures = 0;
    public int yandexFailures = 0;
    public int retryCount = 0;
    public AlertDialog dialog;
    public ConsentInformation consentInfo;

    /**
     * If premium at construction, the manager is never registered, so none of the lifecycle
     * callbacks below run for this instance even if premium status later changes.
     */
    public AdManager(AppActivity activity, AppActivity fragmentHost) {
        this.activity = activity;
        this.fragmentHost = fragmentHost;
        if (PremiumActivity.isPremium()) {
            return;
        }
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Results go to an AdmobInterstitialListener that holds this manager; exceptions thrown by
     * load itself are swallowed.
     */
    public static void loadAdmobInterstitial(AdManager manager) {
        if (PremiumActivity.isPremium())
            return;
        try {
            InterstitialAd.load(manager.activity, ADMOB_INTERSTITIAL, new AdRequest.Builder().build(),
                    new AdmobInterstitialListener(manager));
        } catch (Exception ignored) {}
    }

    /**
     * Unlike the AdMob loaders this has no try block, so exceptions from the Yandex loader reach
     * the caller.
     */
    public static void loadYandexInterstitial(AdManager manager) {
        if (PremiumActivity.isPremium())
            return;
        InterstitialAdLoader loader = new InterstitialAdLoader(manager.activity);
        loader.setAdLoadListener(new AdLoadListener(manager, 7));
        loader.loadAd(new AdRequestConfiguration.Builder(YANDEX_INTERSTITIAL).build());
    }

    public static void loadAdmobRewarded(AdManager manager) {
        if (PremiumActivity.isPremium())
            return;
        try {
            RewardedAd.load(manager.activity, ADMOB_REWARDED, new AdRequest.Builder().build(),
                    new AdmobRewardedListener(manager));
        } catch (Exception ignored) {}
    }

    public static void loadYandexRewarded(AdManager manager) {
        if (PremiumActivity.isPremium())
            return;
        RewardedAdLoader loader = new RewardedAdLoader(manager.activity);
        loader.setAdLoadListener(new YandexRewardedListener(manager, 1));
        loader.loadAd(new AdRequestConfiguration.Builder(YANDEX_REWARDED).build());
    }

    /**
     * True only for codes 3, 0, 9 and 2; every other code, including negative ones, gives false.
     */
    public static boolean isRetryableError(AdManager adManager, int n) {
        return n == 3 || n == 0 || n == 9 || n == 2;
    }

    /**
     * Null views are ignored, so callers can pass banners that were never found or were cleared in
     * onDestroy.
     */
    public static void setViewVisible(View view, boolean visible) {
        if (view == null)
            return;
        // Hidden banners are GONE, so they also give up their layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onCreate(LifecycleOwner source) {}

    /**
     * When premium, the container and both banners are hidden on each resume; otherwise only a
     * visible AdMob banner is resumed, and the Yandex banner gets no resume call here.
     */
    @Override
    public final void onResume(LifecycleOwner source) {
        if (PremiumActivity.isPremium()) {
            setViewVisible(bannerContainer, false);
            setViewVisible(admobBanner, false);
            setViewVisible(yandexBanner, false);
        } else {
            if (admobBanner != null && admobBanner.getVisibility() == View.VISIBLE) {
                admobBanner.resume();
            }
        }
    }

    @Override
    public final void onPause(LifecycleOwner source) {
        // Pause runs whenever the AdMob banner exists, whatever its visibility or the premium
        // state.
        if (admobBanner != null) {
            admobBanner.pause();
        }
    }

    /**
     * Closes the stored dialog if it is showing, and does nothing for premium users, when
     * PremiumChecker rejects the activity, or when no dialog is set.
     */
    public final void dismissDialog()
    {
        if (PremiumActivity.isPremium())
            return;
        if (!PremiumChecker.isActivityValid(this.activity))
            return;
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
    }

    /**
     * Each SDK start sits in its own try block, so a failure in the AdMob one still lets Yandex
     * start; both callbacks get this manager and testDevices.
     */
    public final void initSdks(List testDevices)
    {
        try {
            MobileAds.initialize(activity, new AdmobInitListener(this, testDevices));
        } catch (Exception exception) {}
        try {
            com.yandex.mobile.ads.common.MobileAds.initialize(activity, new InitTask(15, this, testDevices, false));
        } catch (Exception exception) {}
    }

    /**
     * Looks up views under the given root; when premium it hides the container and banners and
     * stops before any AdMob lookup or load.
     */
    public final void setupBanner(View view)
    {
        try {
            this.bannerContainer = (LinearLayout)view.findViewById(R.id.layoutBanner);
            if (PremiumActivity.isPremium()) {
                setViewVisible(this.bannerContainer, false);
                setViewVisible(this.admobBanner, false);
                setViewVisible(this.yandexBanner, false);
                return;
            }
            setViewVisible(this.bannerContainer, true);
            this.admobBanner = (AdView)view.findViewById(R.id.admobBanner);
            setViewVisible(this.admobBanner, true);
            // Any exception from lookup, cast, listener or load is swallowed by the catch below,
            // and views already shown stay visible.
            this.admobBanner.setAdListener(new BannerAdListener(this));
            this.admobBanner.loadAd(new AdRequest.Builder().build());
        } catch (Exception exception) {}
    }

    @Override
    public final void onDestroy(LifecycleOwner source) {
        // The dialog is closed first, then banners are destroyed and nulled and the other ad
        // references are dropped.
        dismissDialog();
        if (admobBanner != null) {
            admobBanner.destroy();
            admobBanner = null;
        }
        if (yandexBanner != null) {
            yandexBanner.destroy();
            yandexBanner = null;
        }
        // Detaches the event listeners from the Yandex ads before the references are dropped.
        if (yandexAppOpenAd != null) {
            yandexAppOpenAd.setAdEventListener(null);
            yandexAppOpenAd = null;
        }
        if (yandexRewarded != null) {
            yandexRewarded.setAdEventListener(null);
            yandexRewarded = null;
        }
        if (admobAppOpenAd != null) {
            admobAppOpenAd = null;
        }
        if (admobRewarded != null) {
            admobRewarded = null;
        }
        if (admobInterstitial != null) {
            admobInterstitial = null;
        }
        if (yandexInterstitial != null) {
            yandexInterstitial = null;
        }
        if (consentInfo != null) {
            consentInfo = null;
        }
        // Zeroed so a later lifecycle of the same manager counts from 0.
        interstitialFailures = 0;
        appOpenFailures = 0;
        yandexFailures = 0;
        bannerFailures = 0;
        rewardedFailures = 0;
        retryCount = 0;
    }

    @Override
    public final void onStart(LifecycleOwner source) {
        // All three must hold: a pending request in App, no ad currently showing, and no show
        // started yet.
        if (App.appOpenAdPending && !adShowing && !adStarted) {
            long now = new Date().getTime();
            // 3600000 ms is one hour; a load 30 minutes ago gives 1800000 and passes, while one 2
            // hours ago fails and leaves the pending flag set.
            if (now - lastAdLoadTime < 3600000L) {
                // The pending flag is cleared before the premium and activity checks, so a request
                // is used up even when those checks end the method.
                App.appOpenAdPending = false;
                if (PremiumActivity.isPremium())
                    return;
                if (!PremiumChecker.isActivityValid(activity))
                    return;
                // The AdMob app-open ad takes priority; the Yandex one is shown only when no AdMob
                // ad is stored.
                if (admobAppOpenAd != null) {
                    // The flags are set before show, so another onStart while they stay set does
                    // not show a second ad.
                    adShowing = true;
                    adStarted = true;
                    admobAppOpenAd.setImmersiveMode(true);
                    admobAppOpenAd.show(activity);
                } else if (!PremiumActivity.isPremium() && PremiumChecker.isActivityValid(activity)) {
                    if (yandexAppOpenAd != null) {
                        adShowing = true;
                        adStarted = true;
                        yandexAppOpenAd.show(activity);
                    }
                }
            }
        }
    }

    @Override
    public final void onStop(LifecycleOwner source) {
    }
}
