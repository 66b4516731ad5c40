/*
 * Load listener for a Yandex rewarded ad. It stores a loaded ad in yandexRewarded. A failure adds
 * one to yandexFailures, the counter the Yandex interstitial listener also uses.
 */
package ads;

import com.belromex.iptoolslight.extensions.AdManager;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdLoadListener;

/**
 * Keeps a loaded Yandex rewarded ad, or counts the failure.
 */
public final class YandexRewardedListener implements RewardedAdLoadListener {

    private final AdManager manager;

    public YandexRewardedListener(AdManager manager, int which) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        manager.yandexRewarded = ad;
    }

    @Override
    public void onAdFailedToLoad(AdRequestError error) {
        manager.yandexFailures++;
    }
}
