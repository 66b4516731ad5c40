/*
 * Yandex Mobile Ads initialization callback. It sets the same adsEnabled flag as the AdMob
 * listener, so either SDK finishing enables ads.
 */
package tasks;

import com.belromex.iptoolslight.extensions.AdManager;
import com.yandex.mobile.ads.common.InitializationListener;

import java.util.List;

/**
 * Yandex Mobile Ads is ready: ads may be requested.
 */
public final class InitTask implements InitializationListener {

    private final AdManager manager;

    public InitTask(int which, AdManager manager, List testDevices, boolean unused) {
        this.manager = manager;
    }

    @Override
    public void onInitializationCompleted() {
        manager.adsEnabled = true;
    }
}
