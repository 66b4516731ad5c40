package androidx.appcompat.app;

import com.belromex.iptoolslight.ui.DetailActivity;
import com.belromex.iptoolslight.ui.PremiumActivity;

/**
 * The detail screen's resume task: asks the billing service for the purchase state again and
 * shows or hides the VIP item.
 */
public final class s0_2 implements Runnable {

    private final DetailActivity activity;

    public s0_2(DetailActivity activity, int which) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final boolean premium = PremiumActivity.isPremium();
        activity.runOnUiThread(() -> {
            if (activity.vipItem != null)
                activity.vipItem.setVisible(!premium);
        });
    }
}
