package listeners;

import android.content.Intent;

import com.belromex.iptoolslight.ui.DetailActivity;
import com.belromex.iptoolslight.ui.LogActivity;

import data.ParsedEntry;

import data.LogEntry;

/**
 * A row click on the log screen: a record with items opens them as a grouped detail list, any
 * other row opens the detail screen.
 */
public final class ItemClickListener {

    private final LogActivity activity;

    public ItemClickListener(LogActivity activity, int which) {
        this.activity = activity;
    }

    public void onItemClick(LogEntry entry) {
        if (entry == null)
            return;
        ParsedEntry parsed = ParsedEntry.isJson(entry.raw) ? ParsedEntry.parse(entry.raw) : null;
        Intent intent;
        if (parsed != null && parsed.items != null) {
            intent = new Intent(activity, LogActivity.class);
            intent.putExtra("extra_is_detail_view", true);
            intent.putExtra("extra_grouped_mode", true);
            intent.putExtra("extra_group_items", parsed.items.toArray(new String[0]));
            intent.putExtra("extra_title", parsed.title);
        } else {
            intent = new Intent(activity, DetailActivity.class);
            intent.putExtra("extra_title", entry.title);
            intent.putExtra("extra_text_data", entry.details);
        }
        activity.startActivity(intent);
    }
}
