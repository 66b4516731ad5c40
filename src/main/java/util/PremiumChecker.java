package util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.iptoolslight.R;

/**
 * Small helpers the screens and widgets share: insets, sharing, event log, error toast, activity
 * checks and widget labels.
 */
public final class PremiumChecker {

    /**
     * Pads the view by the system bars; the top only when withTop is set, since the action bar
     * already keeps content below the status bar.
     */
    public static void applyInsets(Activity activity, View view, boolean withTop) {
        if (view == null)
            return;
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, withTop ? bars.top : 0, bars.right, bars.bottom);
            return windowInsets;
        });
    }

    private static Intent sendText(String text) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
    }

    /**
     * Sends the text as plain text through a chooser with the given title.
     */
    public static void share(Activity activity, String text, String chooserTitle) {
        activity.startActivity(Intent.createChooser(sendText(text), chooserTitle));
    }

    public static void shareLog(Activity activity, String text, boolean chooser) {
        Intent send = sendText(text);
        activity.startActivity(chooser ? Intent.createChooser(send, activity.getString(R.string.app_share)) : send);
    }

    public static void logEvent(String event) {
        Log.i("IpTools", event);
    }

    public static void showError(String message) {
        Toast.makeText(AutodafeBridge.instance(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Whether a dialog may be shown over the activity.
     */
    public static boolean confirm(Activity activity) {
        return isActivityValid(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static String formatLabel(String label, String value) {
        return label + ": " + value;
    }

    /**
     * A value is shown when it is neither empty nor the unset address.
     */
    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value) && !"0.0.0.0".equals(value);
    }
}
