/*
 * Load callback for an AdMob rewarded ad. A loaded ad is stored in admobRewarded and replaces any
 * earlier one. Each failed load adds one to rewardedFailures.
 */
package ads;

import com.belromex.iptoolslight.extensions.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Keeps a loaded AdMob rewarded ad, or counts the failure.
 */
public final class AdmobRewardedListener extends RewardedAdLoadCallback {

    private final AdManager manager;

    public AdmobRewardedListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(RewardedAd ad) {
        manager.admobRewarded = ad;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        manager.rewardedFailures++;
    }
}
