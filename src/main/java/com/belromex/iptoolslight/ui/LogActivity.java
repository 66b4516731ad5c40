/*
 * Lists stored log entries, or a fixed set of group items passed in, in a RecyclerView with
 * search, clear, refresh and share actions. The static saveLogEntry writes entries: it appends one
 * JSON record to a separator-joined string in the default SharedPreferences under a list key and
 * keeps only the newest 500. In normal mode onResume and the refresh action fill the list through
 * LogTask. In detail view onResume fills the adapter straight from the group items extra.
 * buildShareText walks the adapter's entries to build plain text, expanding JSON records into a
 * title, a subtitle and bullet items.
 */
package com.belromex.iptoolslight.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belromex.autodafe.AutodafeBridge;
import com.belromex.iptoolslight.R;
import com.belromex.iptoolslight.extensions.AdManager;

import adapters.LogAdapter;

import ads.AdType;

import data.LogEntry;
import data.ParsedEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import listeners.ClearLogListener;
import listeners.ItemClickListener;
import listeners.SearchClearListener;
import listeners.SearchExpandListener;
import listeners.SearchQueryListener;
import listeners.WebLinkClickListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tasks.BackgroundTask;
import tasks.LogTask;

import util.PremiumChecker;
import util.TextFormat;

public class LogActivity extends AppActivity {

	public static final int defaultValue = 0;
		
	public String listName;
	public String title;
	public LogAdapter logAdapter;
	public ArrayList<LogEntry> items;
	public SearchQueryListener queryListener;
	public BackgroundTask updateTask;
	public MenuItem searchItem;
	/**
	 * Current search text. It starts empty, so nothing is filtered until a query is typed, and
	 * onResume applies it again after rebuilding a detail list.
	 */
	public String query = "";
	/**
	 * Grouped mode only hides the web link below.
	 */
	public boolean groupedMode = false;
	/**
	 * Detail view takes its rows from groupItems instead of a stored list, needs no list name and
	 * has no search.
	 */
	public boolean isDetailView = false;
	public String[] groupItems = null;
	
	public static void saveLogEntry(String listKey, String mainTitle, String mainText, List<String> detailsList) {
		// A record without detail lines is never stored.
		if (detailsList == null || detailsList.isEmpty()) return;
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance());
		// Existing records are read back by splitting on the same separator used for joining
		// below; an unset key gives the empty string and so an empty list.
		ArrayList<String> items = new ArrayList<>(Arrays.asList(TextUtils.split(prefs.getString(listKey, ""), "\u201a\u2017\u201a")));
		String serialized = null;
		// Each record is a JSON object with title, subtitle and an items array. If building it
		// throws, serialized stays null and nothing is written.
		try {
			JSONObject jo = new JSONObject();
			jo.put("title", mainTitle);
			jo.put("subtitle", mainText);
			JSONArray ja = new JSONArray();
			for (String s : detailsList) ja.put(s);
			jo.put("items", ja);
			serialized = jo.toString();
		} catch (JSONException ignored) {}
		if (serialized != null) {
			items.add(serialized);
			// New records go to the end, so trimming drops the oldest: with 501 records start is 1
			// and indices 1 to 500 are kept.
			if (items.size() > 500) {
				int start = items.size() - 500;
				items = new ArrayList<>(items.subList(start, items.size()));
			}
			try {
				ArrayList<String> copy = new ArrayList<>(items);
				String[] arr = new String[copy.size()];
				arr = copy.toArray(arr);
				// Records are joined with the same separator so that the next split restores them;
				// apply saves asynchronously, and any exception here is ignored.
				prefs.edit().putString(listKey, TextUtils.join("\u201a\u2017\u201a", arr)).apply();
			} catch (Exception e) {
			}
		}
	}

	public final String buildShareText() {
		String appName = getString(R.string.app_name);
		StringBuilder sb = new StringBuilder(TextFormat.concat(appName, " (https://vendor.example)\n"));
		sb.append(title);
		sb.append("\n");
		// Entries are walked from the last adapter position to the first; null entries are
		// skipped.
		for (int i = logAdapter.entries.size() - 1; i >= 0; i--) {
			LogEntry e = logAdapter.getItem(i);
			if (e == null) continue;
			String msg = e.raw;
			// JSON records print as "title - subtitle" with one bullet line per item, while plain
			// entries print their title and, if present, their details on the next line.
			if (ParsedEntry.isJson(msg)) {
				ParsedEntry p = ParsedEntry.parse(msg);
				if (p != null) {
					sb.append(p.title);
					if (!TextUtils.isEmpty(p.subtitle)) {
						sb.append(" - ");
						sb.append(p.subtitle);
					}
					sb.append("\n");
					List<String> items = p.items;
					if (items != null) {
						for (String item : items) {
							TextFormat.append(sb, "  \u2022 ", item, "\n");
						}//_items
					}//items
				}//p
			} else {
				sb.append(e.title);
				if (!TextUtils.isEmpty(e.details)) {
					sb.append("\n");
					sb.append(e.details);
				}//desc
			}//!json
			// A blank line separates consecutive entries.
			sb.append("\n\n");
		}//_entries
		return sb.toString();
	}//buildShareText
		
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.log_view);
		PremiumChecker.applyInsets(this, findViewById(R.id.root_layout), false);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// Created before any use so that the refresh action, onResume and onDestroy can rely on
		// it.
		updateTask = new BackgroundTask();
		// init GUI
		TextView webButton = (TextView) findViewById(R.id.text_ethwork);
		webButton.setPaintFlags(webButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		webButton.setOnClickListener(new WebLinkClickListener(this));
		// initialize list view
		logAdapter = new LogAdapter(this, false);
		logAdapter.setOnItemClickListener(new ItemClickListener(this, 15));
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		RecyclerView recyclerView = findViewById(R.id.recycle_clog);
		recyclerView.setLayoutManager(layoutManager);
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
		recyclerView.setAdapter(logAdapter);	

		// init Ad
		AdManager ad = new AdManager(this, this);
		ad.initSdks(Collections.singletonList(AdType.BANNER));
		ad.setupBanner(this.getWindow().getDecorView().getRootView());		
		
		// init values
		Intent intent = getIntent();
		if (intent != null) {
			listName = intent.getStringExtra("extra_list_name");
			// groupedMode, isDetailView and groupItems default to false, false and null when the
			// extras are missing.
			groupedMode = intent.getBooleanExtra("extra_grouped_mode", false);
			isDetailView = intent.getBooleanExtra("extra_is_detail_view", false);
			groupItems = intent.getStringArrayExtra("extra_group_items");
			title = intent.getStringExtra("extra_title");
			setTitle(title);
		}

		// A normal log view needs a list name to load from; without one it shows an error and
		// closes, and the return skips the remaining setup.
		if (TextUtils.isEmpty(listName) && !isDetailView)
		{
			PremiumChecker.showError(getString(R.string.app_error) + " Invalid log list name");
			finish();
			return;
		}
		
		// The web link is hidden for premium users and in grouped mode.
		if (PremiumActivity.isPremium() || groupedMode)
			webButton.setVisibility(View.GONE);
		
		PremiumChecker.logEvent("app_conlog");
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_log, menu);
		vipItem = menu.findItem(R.id.action_vip);
		vipItem.setVisible(!PremiumActivity.isPremium());
		// Search is wired only outside detail view, so searchItem stays null there.
		if (!isDetailView) {
			searchItem = menu.findItem(R.id.action_search);
			SearchView searchView = (SearchView) searchItem.getActionView();
			if (searchView != null) {
				searchView.setOnQueryTextListener(new SearchQueryListener(this, 14));
				if (searchItem != null)
					searchItem.setOnActionExpandListener(new SearchExpandListener(0, this, searchView));
				AutoCompleteTextView searchText = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
				ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
				if (closeButton != null)
					closeButton.setOnClickListener(new SearchClearListener(0, this, searchText));
			}}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		} else if (id == R.id.action_log_clear) {
			// The clear dialog opens only when PremiumChecker.confirm allows it; the log is
			// cleared only through the Yes button's ClearLogListener.
			if (PremiumChecker.confirm(this))
			{
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(getString(R.string.app_name));
				dialog.setMessage(getString(R.string.app_menu_chist) + "?");
				dialog.setNegativeButton(getString(R.string.app_cancel), null);
				dialog.setCancelable(true);
				dialog.setPositiveButton(getString(R.string.app_yes), new ClearLogListener(this, 1));
				dialog.create().show();
			}
			return true;
		} else if (id == R.id.action_log_update) {
			// Reloads the stored list on demand through the same task that onResume uses.
			updateTask.run(new LogTask(this, 1));
			return true;
		} else if (id == R.id.action_log_share) {
			PremiumChecker.shareLog(this, buildShareText(), true);
        	return true;
		} else if (id == R.id.action_vip) {
			PremiumChecker.logEvent("app_menu_premium");
			Intent intent = new Intent(this, PremiumActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
		
	@Override
	public final void onResume() {
		super.onResume();
		// Detail view rebuilds the adapter from the extra on every resume, and clearing first
		// keeps rows from doubling. An empty array shows an error and leaves the list as it was.
		if (isDetailView && groupItems != null) {
			if (groupItems.length == 0) {
				PremiumChecker.showError(getString(R.string.app_no_items));
			} else {
				logAdapter.clear();
				for (String item : groupItems) {
					LogEntry entry = new LogEntry();
					// Concatenating with an empty string turns a null item into the text "null"
					// instead of a null title.
					entry.title = "" + item;
					entry.raw = item;
					logAdapter.add(entry);
				}
				// Refilling the adapter drops any filter, so an active query is applied again.
				if (!TextUtils.isEmpty(query)) logAdapter.filter(query);
			}
		} else {
			updateTask.run(new LogTask(this, 1));
		}//else
		// This second LogTask runs on every resume, whichever branch above was taken.
		BackgroundTask.execute(new LogTask(this, 0));	
        if (vipItem != null)
			vipItem.setVisible(!PremiumActivity.isPremium());
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Cancels the update task so that a load started from onResume or the refresh action is
		// stopped with the activity.
		if (updateTask != null)
			updateTask.cancel();
	}
	
}
