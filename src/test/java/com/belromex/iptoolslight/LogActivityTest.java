/*
 * Tests LogActivity, which loads a named list of records from default shared preferences and shows
 * one row per record. A record saved by saveLogEntry is stored as JSON with a title, a subtitle
 * and items. Records are joined by a separator string. A raw string with no JSON is shown as a
 * title only. The menu searches, clears, reloads and shares the list. A row with items opens the
 * same activity in grouped detail mode, where the rows are the items passed in the intent.
 */
package com.belromex.iptoolslight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.iptoolslight.ui.DetailActivity;
import com.belromex.iptoolslight.ui.LogActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {
    /**
     * Separator between stored records; tests use it to join records when they write a raw list
     * and to split the stored string when they read one back.
     */
    private static final String SEP = "\u201a\u2017\u201a";

    /**
     * Default shared preferences are where the list under each name is stored.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A plain record without items, then a saved record with two items. */
    private static void storeTwo() {
        // This record is written straight to preferences without JSON, so it shows as a row with a
        // title and no details.
        prefs().edit().putString("wifi", "plain entry").apply();
        LogActivity.saveLogEntry("wifi", "Scan", "2 hosts", new ArrayList<>(Arrays.asList("a", "b")));
    }

    /**
     * Polls until both the adapter count and the RecyclerView's laid-out children equal rows,
     * since loading finishes on the main looper after setup.
     */
    private static LogActivity open(Intent intent, int rows) {
        LogActivity activity = Robolectric.buildActivity(LogActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycle_clog);
        assertTrue(Idle.until(() -> activity.logAdapter.getItemCount() == rows && list.getChildCount() == rows));
        return activity;
    }

    private static LogActivity openList(int rows) {
        return open(new Intent().putExtra("extra_list_name", "wifi").putExtra("extra_title", "My log"), rows);
    }

    /**
     * Returns null for a text view that is not visible, so tests can assert that a row has no
     * details.
     */
    private static String row(LogActivity activity, int i, int id) {
        View row = ((RecyclerView) activity.findViewById(R.id.recycle_clog)).getChildAt(i);
        TextView text = row.findViewById(id);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : null;
    }

    @Test
    public void saveAppendsOneRecordAndSkipsEmptyDetails() {
        // Only this call is stored. The later calls, one with an empty list and one with null
        // items, leave the value unchanged.
        LogActivity.saveLogEntry("l", "Scan", "2 hosts", new ArrayList<>(Arrays.asList("a", "b")));
        LogActivity.saveLogEntry("l", "x", "y", new ArrayList<>());
        LogActivity.saveLogEntry("l", "x", "y", null);
        // The value holds a single JSON record with no separator, because the list had no earlier
        // entry.
        assertEquals("{\"title\":\"Scan\",\"subtitle\":\"2 hosts\",\"items\":[\"a\",\"b\"]}", prefs().getString("l", null));
    }

    @Test
    public void saveKeepsTheNewest500() {
        // Builds 500 plain records, r0 to r499, to fill the list to its limit.
        String[] old = new String[500];
        for (int i = 0; i < 500; i++) old[i] = "r" + i;
        prefs().edit().putString("l", String.join(SEP, old)).apply();
        // Appending to a full list drops the oldest record, r0. The list stays at 500, with r1
        // first and the new JSON record last.
        LogActivity.saveLogEntry("l", "new", "", Collections.singletonList("x"));
        String[] kept = prefs().getString("l", "").split(SEP);
        assertEquals(500, kept.length);
        assertEquals("r1", kept[0]);
        assertTrue(kept[499].contains("\"new\""));
    }

    @Test
    public void showsTitleAndOneRowPerRecord() {
        storeTwo();
        LogActivity activity = openList(2);
        assertEquals("My log", activity.getTitle());
        assertEquals("plain entry", row(activity, 0, R.id.log_row_title));
        assertNull(row(activity, 0, R.id.log_row_details));
        assertEquals("Scan", row(activity, 1, R.id.log_row_title));
        assertEquals("2 hosts", row(activity, 1, R.id.log_row_details));
    }

    @Test
    public void searchFiltersAndCollapseOrClearShowAll() {
        storeTwo();
        LogActivity activity = openList(2);
        SearchView search = (SearchView) activity.searchItem.getActionView();
        activity.searchItem.expandActionView();
        // HOSTS matches the details "2 hosts", so search ignores case and looks at details as well
        // as titles.
        search.setQuery("HOSTS", false);
        assertEquals(1, activity.logAdapter.getItemCount());
        assertEquals("Scan", activity.logAdapter.getItem(0).title);
        // Collapsing the search view restores all records.
        activity.searchItem.collapseActionView();
        assertEquals(2, activity.logAdapter.getItemCount());
        activity.searchItem.expandActionView();
        search.setQuery("plain", false);
        assertEquals(1, activity.logAdapter.getItemCount());
        // The close button empties the query, and the full list returns.
        search.findViewById(R.id.search_close_btn).performClick();
        assertEquals("", activity.query);
        assertEquals(2, activity.logAdapter.getItemCount());
    }

    @Test
    public void clearAsksFirstThenYesEmptiesAndCancelKeeps() {
        storeTwo();
        LogActivity activity = openList(2);
        shadowOf(activity).clickMenuItem(R.id.action_log_clear);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Network IP tools", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("Clear log?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancel closes the dialog, and both the list and the stored key are left as they were.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(Idle.until(() -> !dialog.isShowing()));
        assertEquals(2, activity.logAdapter.getItemCount());
        assertTrue(prefs().contains("wifi"));
        shadowOf(activity).clickMenuItem(R.id.action_log_clear);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Yes empties the adapter and removes the preference key itself, not just its contents.
        assertTrue(Idle.until(() -> activity.logAdapter.getItemCount() == 0));
        assertFalse(prefs().contains("wifi"));
    }

    @Test
    public void updateReloadsTheStoredList() {
        storeTwo();
        LogActivity activity = openList(2);
        // This record is saved after the screen has loaded, so it appears only once the update
        // item reloads the list from preferences.
        LogActivity.saveLogEntry("wifi", "Ping", "", Collections.singletonList("ok"));
        shadowOf(activity).clickMenuItem(R.id.action_log_update);
        assertTrue(Idle.until(() -> activity.logAdapter.getItemCount() == 3));
        assertEquals("Ping", activity.logAdapter.getItem(2).title);
    }

    @Test
    public void shareSendsTheLogAsPlainText() {
        storeTwo();
        LogActivity activity = openList(2);
        shadowOf(activity).clickMenuItem(R.id.action_log_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals(activity.buildShareText(), text);
        // The share text starts with the list title. Each record follows as title - details, with
        // its items on indented bullet lines, and blank lines between records. The saved record
        // comes before the plain one, the reverse of the row order.
        assertTrue(text, text.contains("My log\nScan - 2 hosts\n  \u2022 a\n  \u2022 b\n\n\nplain entry\n\n"));
    }

    @Test
    public void webLinkOpensVendorPageAndIsHiddenInGroupedMode() {
        storeTwo();
        LogActivity activity = openList(2);
        // The web link starts an ACTION_VIEW intent for the app's web page.
        activity.findViewById(R.id.text_ethwork).performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://vendor.example", view.getDataString());
        // Grouped detail mode hides the web link.
        LogActivity grouped = open(new Intent().putExtra("extra_is_detail_view", true)
                .putExtra("extra_grouped_mode", true).putExtra("extra_group_items", new String[] {"a"}), 1);
        assertEquals(View.GONE, grouped.findViewById(R.id.text_ethwork).getVisibility());
    }

    @Test
    public void rowClickOpensGroupOrDetails() {
        storeTwo();
        LogActivity activity = openList(2);
        RecyclerView list = activity.findViewById(R.id.recycle_clog);
        // A record without items opens DetailActivity, titled with the record text.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("plain entry", detail.getStringExtra("extra_title"));
        // A record with items opens another LogActivity in detail and grouped mode, with its items
        // and its title as extras.
        list.getChildAt(1).performClick();
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), group.getComponent().getClassName());
        assertTrue(group.getBooleanExtra("extra_is_detail_view", false));
        assertTrue(group.getBooleanExtra("extra_grouped_mode", false));
        assertArrayEquals(new String[] {"a", "b"}, group.getStringArrayExtra("extra_group_items"));
        assertEquals("Scan", group.getStringExtra("extra_title"));
    }

    @Test
    public void detailViewListsGroupItemsAndEmptyGroupSaysNoItems() {
        // In detail view the rows come from the group items extra rather than from preferences,
        // one row per item.
        LogActivity activity = open(new Intent().putExtra("extra_is_detail_view", true)
                .putExtra("extra_group_items", new String[] {"10.0.0.1", "10.0.0.2"}), 2);
        assertEquals("10.0.0.2", row(activity, 1, R.id.log_row_title));
        // An empty group gives no rows and a No items toast.
        open(new Intent().putExtra("extra_is_detail_view", true).putExtra("extra_group_items", new String[0]), 0);
        assertEquals("No items", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingListNameShowsErrorAndCloses() {
        // With no list name, the screen shows an error toast and finishes.
        LogActivity activity = Robolectric.buildActivity(LogActivity.class, new Intent()).setup().get();
        assertEquals("Error Invalid log list name", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
