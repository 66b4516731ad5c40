/*
 * Backs the log screen's list with two lists: all keeps every row added since the last clear, and
 * entries is what is drawn. add appends to both, filter rebuilds entries from all, and clear
 * empties both, each followed by the matching notify call. Rows bind from entries, and a click is
 * turned into its row at click time and passed to the listener.
 */
package adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belromex.iptoolslight.R;

import listeners.ItemClickListener;

import java.util.ArrayList;
import java.util.Locale;

import data.LogEntry;

/**
 * Rows of the log screen. entries holds the rows that the current filter lets through.
 */
public class LogAdapter extends RecyclerView.Adapter<LogAdapter.Holder> {

    public final ArrayList<LogEntry> entries = new ArrayList<>();
    /**
     * Every row added since the last clear, whatever the query; filter always rebuilds entries
     * from this list.
     */
    private final ArrayList<LogEntry> all = new ArrayList<>();
    private final Context context;
    private ItemClickListener listener;

    public LogAdapter(Context context, boolean grouped) {
        this.context = context;
    }

    public LogEntry getItem(int position) {
        // Out-of-range positions give null, for example -1 from getAdapterPosition when the holder
        // is no longer bound, so callers must handle null.
        return position >= 0 && position < entries.size() ? entries.get(position) : null;
    }

    public void clear() {
        all.clear();
        entries.clear();
        notifyDataSetChanged();
    }

    /**
     * The row is appended to entries even when a query is active, so a non-matching row shows
     * until filter runs again.
     */
    public void add(LogEntry entry) {
        all.add(entry);
        entries.add(entry);
        notifyItemInserted(entries.size() - 1);
    }

    /**
     * Keeps the rows whose title or details contain the query, ignoring case; an empty query
     * keeps all.
     */
    public void filter(String query) {
        // Locale.ROOT keeps case folding independent of the device language; with query "WiFi", q
        // becomes "wifi" and matches a title "wifi scan".
        String q = query == null ? "" : query.toLowerCase(Locale.ROOT);
        entries.clear();
        for (LogEntry e : all) {
            // A null title or details never matches, because contains returns false for null text.
            if (q.isEmpty() || contains(e.title, q) || contains(e.details, q))
                entries.add(e);
        }
        notifyDataSetChanged();
    }

    private static boolean contains(String text, String q) {
        return text != null && text.toLowerCase(Locale.ROOT).contains(q);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.log_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LogEntry entry = entries.get(position);
        holder.title.setText(entry.title);
        holder.details.setText(entry.details);
        // Null or empty details are hidden, so a plain record shows only its title.
        holder.details.setVisibility(TextUtils.isEmpty(entry.details) ? View.GONE : View.VISIBLE);
        // The position is read when the click happens rather than when the row is bound, so the
        // click follows the row after inserts or a new filter.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(getItem(holder.getAdapterPosition()));
        });
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView details;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.log_row_title);
            details = view.findViewById(R.id.log_row_details);
        }
    }
}
