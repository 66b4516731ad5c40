package listeners;

import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.belromex.iptoolslight.ui.LogActivity;

/**
 * The Yes button of the clear dialog: removes the stored list and empties the screen.
 */
public final class ClearLogListener implements DialogInterface.OnClickListener {

    private final LogActivity activity;

    public ClearLogListener(LogActivity activity, int which) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int button) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().remove(activity.listName).apply();
        activity.logAdapter.clear();
    }
}
