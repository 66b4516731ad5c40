/*
 * Runs when the AdMob SDK reports that initialization is complete, and sets the shared AdManager's
 * adsEnabled flag so that ads may be requested.
 */
package ads;

import com.belromex.iptoolslight.extensions.AdManager;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;

/**
 * AdMob is ready: ads may be requested.
 */
public final class AdmobInitListener implements OnInitializationCompleteListener {

    private final AdManager manager;

    public AdmobInitListener(AdManager manager, List testDevices) {
        this.manager = manager;
    }

    @Override
    public void onInitializationComplete() {
        manager.adsEnabled = true;
    }
}
