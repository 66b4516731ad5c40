/*
 * Load listener for a Yandex interstitial. It stores a loaded ad in yandexInterstitial. A failure
 * adds one to yandexFailures, which it shares with the Yandex rewarded listener.
 */
package listeners;

import com.belromex.iptoolslight.extensions.AdManager;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;

/**
 * Keeps a loaded Yandex interstitial, or counts the failure.
 */
public final class AdLoadListener implements InterstitialAdLoadListener {

    private final AdManager manager;

    public AdLoadListener(AdManager manager, int which) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        manager.yandexInterstitial = ad;
    }

    @Override
    public void onAdFailedToLoad(AdRequestError error) {
        manager.yandexFailures++;
    }
}
