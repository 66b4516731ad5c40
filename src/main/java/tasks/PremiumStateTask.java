package tasks;

import com.belromex.iptoolslight.ui.AppActivity;
import com.belromex.iptoolslight.ui.PremiumActivity;

/**
 * A screen's resume task: asks the billing service for the purchase state again and
 * shows or hides the VIP item.
 */
public final class PremiumStateTask implements Runnable {

    private final AppActivity activity;

    public PremiumStateTask(AppActivity activity) {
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
