package com.belromex.iptoolslight.ui;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.belromex.iptoolslight.App;
import com.belromex.iptoolslight.R;

/**
 * Silences lint's warning that this activity class has no manifest entry.
 */
@SuppressLint("Registered")
public class AppActivity extends AppCompatActivity {

    /**
     * The screen's VIP menu item, shown only while the premium purchase is not made.
     */
    public MenuItem vipItem;

    /**
     * Subclasses must call this before setContentView so the chosen theme applies to their
     * inflated views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Apply the light or dark theme and a matching window background
        if (App.isLightTheme()) {
            setTheme(R.style.MainThemeLight);
            getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_white)));
        } else {
            setTheme(R.style.MainTheme);
            getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.color_dark)));
        }
    }
}
