package listeners;

import android.view.View;
import android.widget.AutoCompleteTextView;

import com.belromex.iptoolslight.ui.LogActivity;

/**
 * The clear button of the search field: empties the query and shows all rows again.
 */
public final class SearchClearListener implements View.OnClickListener {

    private final LogActivity activity;
    private final AutoCompleteTextView searchText;

    public SearchClearListener(int which, LogActivity activity, AutoCompleteTextView searchText) {
        this.activity = activity;
        this.searchText = searchText;
    }

    @Override
    public void onClick(View view) {
        if (searchText != null)
            searchText.setText("");
        activity.query = "";
        activity.logAdapter.filter("");
    }
}
