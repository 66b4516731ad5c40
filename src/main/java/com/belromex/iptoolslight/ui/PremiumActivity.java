/*
 * Builds its content in code as a single padded TextView. It chooses the purchased or
 * not-purchased string from StoreBilling.isPurchased once, in onCreate, so the text is not updated
 * while the screen stays open.
 */
package com.belromex.iptoolslight.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.belromex.iptoolslight.R;

import billing.StoreBilling;

/**
 * Shows whether the premium purchase is made, as the billing service reports it.
 */
public class PremiumActivity extends AppActivity {

    public static boolean isPremium() {
        return StoreBilling.isPurchased();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.app_premium);
        TextView state = new TextView(this);
        state.setPadding(32, 32, 32, 32);
        state.setText(isPremium() ? R.string.app_purchased : R.string.app_not_purchased);
        setContentView(state);
    }
}
