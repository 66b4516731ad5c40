/*
 * Checks DetailActivity as a Robolectric screen. It shows a title, a text, and an icon, where the
 * icon comes from a drawable id or from a URL loaded by Glide. Its open button sends the title as
 * an http URL through a chooser. Its share menu item sends the app name, the title and the text.
 * Its VIP item opens PremiumActivity, and up finishes the screen.
 */
package com.belromex.iptoolslight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.belromex.iptoolslight.ui.DetailActivity;
import com.belromex.iptoolslight.ui.PremiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * Adds a fixed title and text to whatever icon extras the caller put in, so every test
     * compares against the same strings.
     */
    private static DetailActivity open(Intent intent) {
        return Robolectric.buildActivity(DetailActivity.class,
                intent.putExtra("extra_title", "router.local").putExtra("extra_text_data", "Gateway")).setup().get();
    }

    private static String text(DetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleTextAndIconWithTheUnknownIconAsGlideError() {
        // An icon resource id is shown directly, with no image load.
        DetailActivity printer = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("extra_title", "printer")
                .putExtra("extra_text_data", "Port 631").putExtra("extra_icon_id", R.drawable.refresh_widget)).setup().get();
        assertEquals("printer", printer.getTitle());
        assertEquals("Port 631", text(printer, R.id.app_detail_text));
        assertEquals(R.drawable.refresh_widget, shadowOf(printer.iconView.getDrawable()).getCreatedFromResId());

        // With an icon URL, the unknown-device drawable is shown at once as the placeholder. It is
        // shown again after the load fails and Glide puts in its error drawable.
        DetailActivity router = open(new Intent().putExtra("extra_icon_url", "http://localhost:1/icon.png"));
        assertEquals("router.local", text(router, R.id.app_detail_title));
        ImageView icon = router.findViewById(R.id.app_icon_info);
        Drawable direct = icon.getDrawable();
        assertEquals(R.drawable.device_type_unknown, shadowOf(direct).getCreatedFromResId());
        // Waits until the loader has swapped the drawable, which happens only after its work is
        // posted back to the main looper.
        assertTrue(Idle.until(() -> icon.getDrawable() != direct));
        assertEquals(R.drawable.device_type_unknown, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void openOffersABrowserChooserAndShowsErrorWhenNoneStarts() {
        DetailActivity activity = open(new Intent());
        activity.openButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Open", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://router.local", view.getDataString());
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the second click takes the error path and shows the toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.openButton.performClick();
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsNameTitleAndTextVipOpensPremiumAndUpCloses() {
        DetailActivity activity = open(new Intent());
        shadowOf(activity).clickMenuItem(R.id.action_detail_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the app name with its web address and two blank lines, then the title
        // and the text with one blank line between them.
        assertEquals("Network IP tools (https://vendor.example)\n\n\nrouter.local\n\nGateway", send.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.action_vip);
        assertEquals(PremiumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // android.R.id.home is the action bar's up button.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
