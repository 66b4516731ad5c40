/*
 * Each change to the text is stored in the activity's query and refilters the adapter. A submit
 * goes through the same path. The stored query lets a later reload apply the filter again.
 */
package listeners;

import androidx.appcompat.widget.SearchView;

import com.belromex.iptoolslight.ui.LogActivity;

/**
 * Filters the log rows by the search query as it is typed.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {

    private final LogActivity activity;

    public SearchQueryListener(LogActivity activity, int which) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return onQueryTextChange(query);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        activity.query = newText;
        activity.logAdapter.filter(newText);
        return true;
    }
}
