/*
 * Expanding the search is always allowed. Collapsing it clears the activity's query and resets the
 * adapter's filter so that every row shows. Both methods return true, so the action goes ahead.
 */
package listeners;

import android.view.MenuItem;

import androidx.appcompat.widget.SearchView;

import com.belromex.iptoolslight.ui.LogActivity;

/**
 * Collapsing the search shows all rows again.
 */
public final class SearchExpandListener implements MenuItem.OnActionExpandListener {

    private final LogActivity activity;

    public SearchExpandListener(int which, LogActivity activity, SearchView searchView) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        return true;
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        activity.query = "";
        activity.logAdapter.filter("");
        return true;
    }
}
