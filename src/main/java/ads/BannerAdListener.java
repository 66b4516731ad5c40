package ads;

import com.belromex.iptoolslight.extensions.AdManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * The AdMob banner's listener: a failed load is counted and the banner hidden.
 */
public final class BannerAdListener extends AdListener {

    private final AdManager manager;

    public BannerAdListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        manager.bannerFailures++;
        AdManager.setViewVisible(manager.bannerContainer, false);
        AdManager.setViewVisible(manager.admobBanner, false);
    }
}
