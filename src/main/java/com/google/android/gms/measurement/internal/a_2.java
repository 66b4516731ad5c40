package com.google.android.gms.measurement.internal;

import android.widget.TextView;

/**
 * Appends a view's text, then the given string.
 */
public final class a_2 {

    public static void r(TextView view, StringBuilder sb, String suffix) {
        sb.append(view.getText().toString());
        sb.append(suffix);
    }
}
