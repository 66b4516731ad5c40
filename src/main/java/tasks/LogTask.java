/*
 * Background job of the log screen, chosen by which. For any value other than 0 it reads the
 * stored list from the default preferences and turns each record into a row off the UI thread. It
 * then swaps the rows into the adapter on the UI thread.
 */
package tasks;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.belromex.iptoolslight.ui.LogActivity;

import java.util.ArrayList;

import data.ParsedEntry;

import data.LogEntry;

/**
 * Background work of the log screen. 1: reads the stored list into the rows; 0: asks the billing
 * service for the purchase state again and shows or hides the VIP item.
 */
public final class LogTask implements Runnable {

    private final LogActivity activity;
    private final int which;

    public LogTask(LogActivity activity, int which) {
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void run() {
        // Only 0 selects the purchase check; every other value loads the list.
        if (which == 0) {
            new PremiumStateTask(activity).run();
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        final ArrayList<LogEntry> loaded = new ArrayList<>();
        // An absent list reads as an empty string, which TextUtils.split turns into an empty
        // array, so no rows are shown.
        for (String record : TextUtils.split(prefs.getString(activity.listName, ""), "\u201a\u2017\u201a")) {
            ParsedEntry parsed = ParsedEntry.isJson(record) ? ParsedEntry.parse(record) : null;
            LogEntry entry = new LogEntry();
            entry.raw = record;
            // A record that is not JSON, or does not parse, shows whole as the title with no
            // details.
            entry.title = parsed != null ? parsed.title : record;
            entry.details = parsed != null ? parsed.subtitle : null;
            loaded.add(entry);
        }
        // The activity fields and the adapter change only on the UI thread. The query is applied
        // again because add shows every row.
        activity.runOnUiThread(() -> {
            activity.items = loaded;
            activity.logAdapter.clear();
            for (LogEntry entry : loaded) activity.logAdapter.add(entry);
            if (!TextUtils.isEmpty(activity.query)) activity.logAdapter.filter(activity.query);
        });
    }
}
