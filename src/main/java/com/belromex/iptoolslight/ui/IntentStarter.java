package com.belromex.iptoolslight.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.belromex.iptoolslight.R;
import com.belromex.iptoolslight.service.SuperService;

/**
 * Launcher and notification target: starts the service, opens the log screen on the list that the
 * intent names (the connection log by default) and closes.
 */
public class IntentStarter extends Activity {

    public static final String CONNECTION_LOG = "connection_log";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ContextCompat.startForegroundService(this, new Intent(this, SuperService.class));
        String listName = getIntent().getStringExtra("extra_list_name");
        String title = getIntent().getStringExtra("extra_title");
        Intent log = new Intent(this, LogActivity.class);
        log.putExtra("extra_list_name", listName != null ? listName : CONNECTION_LOG);
        log.putExtra("extra_title", title != null ? title : getString(R.string.app_connection_log));
        startActivity(log);
        finish();
    }
}
