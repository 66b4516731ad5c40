package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The log screen's web link: opens the vendor page in a browser.
 */
public final class e_2 implements View.OnClickListener {

    private final Activity activity;

    public e_2(Activity activity, int which) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example")));
    }
}
