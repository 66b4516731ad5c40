package listeners;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The log screen's web link: opens the vendor page in a browser.
 */
public final class WebLinkClickListener implements View.OnClickListener {

    private final Activity activity;

    public WebLinkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example")));
    }
}
