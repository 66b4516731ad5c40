/*
 * Load callback for an AdMob interstitial request. A loaded ad is stored in the manager's
 * admobInterstitial field and replaces any ad already held there. Each failed load adds one to
 * interstitialFailures.
 */
package ads;

import com.belromex.iptoolslight.extensions.AdManager;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps a loaded AdMob interstitial, or counts the failure.
 */
public final class AdmobInterstitialListener extends InterstitialAdLoadCallback {

    private final AdManager manager;

    public AdmobInterstitialListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        manager.admobInterstitial = ad;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        manager.interstitialFailures++;
    }
}
