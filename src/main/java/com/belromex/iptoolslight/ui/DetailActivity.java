/*
 * Shows one item's title, description and icon, passed in through Intent extras, together with a
 * banner ad, a share action, a premium menu entry and a button that opens the title as an http
 * address. onCreate reads the extras once. The share and open actions later read back whatever
 * text the title and description views hold, so they rely on onCreate having filled them.
 * onCreateOptionsMenu keeps the premium item in the inherited vipItem field so that onResume can
 * set its visibility again once the premium state may have changed.
 */
package com.belromex.iptoolslight.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.belromex.iptoolslight.R;
import com.belromex.iptoolslight.extensions.AdManager;

import ads.AdType;

import java.util.Collections;

import tasks.BackgroundTask;
import tasks.PremiumStateTask;

import util.PremiumChecker;
import util.TextFormat;

public class DetailActivity extends AppActivity implements View.OnClickListener {

	// GUI
	public TextView titleView;
	public TextView descriptionView;
	public Button openButton;
	public ImageView iconView;
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_view);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(true);

		// init GUI
		PremiumChecker.applyInsets(this, findViewById(R.id.root_layout), false);
		titleView = findViewById(R.id.app_detail_title);
		descriptionView = findViewById(R.id.app_detail_text);
		openButton = findViewById(R.id.button_open_device);
		openButton.setOnClickListener(this);
		iconView = findViewById(R.id.app_icon_info);
		
		// init Ad
		AdManager ad = new AdManager(this, this);
		ad.initSdks(Collections.singletonList(AdType.BANNER));
		ad.setupBanner(this.getWindow().getDecorView().getRootView());

		// init values
		Intent intent = getIntent();
		if (intent != null)
		{
			final CharSequence title = intent.getCharSequenceExtra("extra_title");
			final CharSequence text = intent.getCharSequenceExtra("extra_text_data");
			// When the Intent carries no icon id, the generic unknown-device drawable is used both
			// as Glide's error image and as the placeholder set below.
			int iconId = intent.getIntExtra("extra_icon_id", R.drawable.device_type_unknown);
			String iconUrl = intent.getStringExtra("extra_icon_url");
			
			titleView.setText(title);
			descriptionView.setText(text);
			
			// Glide loads the icon address center-cropped, and if that load fails it shows the
			// iconId drawable instead.
			Glide.with(this).load(iconUrl).transform(new CenterCrop()).error(iconId).into(iconView);
			// Sets the iconId drawable directly while the load runs; an icon that Glide already
			// showed (a cached one loads at once) is kept.
			if (iconView.getDrawable() == null) iconView.setImageDrawable(ContextCompat.getDrawable(this, iconId));
			
			// The activity title copies the item title, so a missing title extra leaves both
			// empty.
			setTitle(title);
		}
		else
		{
			// Without an Intent both views show "N/A", and the open button would then build the
			// address from "N/A".
			titleView.setText("N/A");
			descriptionView.setText("N/A");
		}
	}
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_detail, menu);
		vipItem = menu.findItem(R.id.action_vip);
		// The premium entry is shown only to users who are not premium.
		vipItem.setVisible(!PremiumActivity.isPremium());
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
			return true;
		} else if (id == R.id.action_detail_share) {
			String appName = getString(R.string.app_name);
			// The shared text is the app name and link line, a blank gap, the title, another blank
			// gap and then the description, all read from the views rather than the extras.
			StringBuilder extra = new StringBuilder(TextFormat.concat(appName, " (https://vendor.example)\n"));
			extra.append("\n\n");
			extra.append(titleView.getText().toString()).append("\n\n");
			PremiumChecker.share(this, extra.append(descriptionView.getText().toString()).toString(), getString(R.string.app_share));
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
	public void onClick(View v) {
		if (v == openButton)
		{
			String text = titleView.getText().toString();
            try {
            	Intent intent = new Intent(Intent.ACTION_VIEW);
            	intent.setData(Uri.parse("http" + "://" + text));
            	// A chooser lets the user pick the app that opens the address; any failure to
            	// start it shows an error message instead of crashing.
            	intent = Intent.createChooser(intent, getString(R.string.app_open));
            	startActivity(intent);
            	overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
            } catch (Exception e) {
            	PremiumChecker.showError(getString(R.string.app_error));
            }
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
        // The premium state is refreshed in the background, and the line below uses whatever
        // isPremium reports at this moment. vipItem is null before the menu is created, hence the
        // check.
        BackgroundTask.execute(new PremiumStateTask(this));
        
        if (vipItem != null)
			vipItem.setVisible(!PremiumActivity.isPremium());
	}
}
