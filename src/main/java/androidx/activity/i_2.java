package androidx.activity;

import android.app.NotificationChannel;

/**
 * API 29 calls kept apart from older code paths.
 */
public final class i_2 {

    public static void k(NotificationChannel channel) {
        channel.setAllowBubbles(false);
    }
}
