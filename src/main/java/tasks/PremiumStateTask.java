package tasks;

import com.belromex.iptoolslight.ui.DetailActivity;
import com.belromex.iptoolslight.ui.PremiumActivity;

/**
 * The detail screen's resume task: asks the billing service for the purchase state again and
 * shows or hides the VIP item.
 */
public final class PremiumStateTask implements Runnable {

    private final DetailActivity activity;

    public PremiumStateTask(DetailActivity activity) {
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
