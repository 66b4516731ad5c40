/*
 * Drives the app's entry screens with Robolectric and checks what they start. IntentStarter
 * forwards to LogActivity and starts SuperService. PremiumActivity picks its theme and background
 * colour from the "light_theme" preference. The VIP menu item on the log screen opens the premium
 * screen.
 */
package com.belromex.iptoolslight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belromex.iptoolslight.service.SuperService;
import com.belromex.iptoolslight.ui.IntentStarter;
import com.belromex.iptoolslight.ui.LogActivity;
import com.belromex.iptoolslight.ui.PremiumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void launcherStartsServiceAndOpensTheNamedList() {
        IntentStarter starter = Robolectric.buildActivity(IntentStarter.class, new Intent().putExtra("extra_list_name", "wifi")).setup().get();
        Intent log = shadowOf(starter).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), log.getComponent().getClassName());
        assertEquals("wifi", log.getStringExtra("extra_list_name"));
        assertEquals(SuperService.class.getName(), shadowOf(starter).getNextStartedService().getComponent().getClassName());
        assertTrue(starter.isFinishing());
        // With no extras, the launcher falls back to the connection log list and its default
        // title.
        log = shadowOf(Robolectric.buildActivity(IntentStarter.class).setup().get()).getNextStartedActivity();
        assertEquals(IntentStarter.CONNECTION_LOG, log.getStringExtra("extra_list_name"));
        assertEquals("Connection log", log.getStringExtra("extra_title"));
    }

    @Test
    public void lightSettingPicksTheLightThemeAndDarkIsTheDefault() {
        // No light_theme preference has been written yet, so this screen shows the default dark
        // theme and colour.
        PremiumActivity dark = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        assertEquals(R.style.MainTheme, dark.getThemeResId());
        assertEquals(dark.getColor(R.color.color_dark), ((ColorDrawable) dark.getWindow().getDecorView().getBackground()).getColor());
        // apply() stores the flag before the next activity is built, so only the second screen
        // reads it as light.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("light_theme", true).apply();
        PremiumActivity light = Robolectric.buildActivity(PremiumActivity.class).setup().get();
        assertEquals(R.style.MainThemeLight, light.getThemeResId());
        assertEquals(light.getColor(R.color.color_white), ((ColorDrawable) light.getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void vipItemOpensPremiumScreenShowingNotPurchased() {
        LogActivity log = Robolectric.buildActivity(LogActivity.class, new Intent().putExtra("extra_list_name", "wifi")).setup().get();
        // vipItem is set and shown after work posted back to the main looper, so the test waits
        // before clicking it.
        assertTrue(Idle.until(() -> log.vipItem != null && log.vipItem.isVisible()));
        shadowOf(log).clickMenuItem(R.id.action_vip);
        Intent premium = shadowOf(log).getNextStartedActivity();
        PremiumActivity screen = Robolectric.buildActivity(PremiumActivity.class, premium).setup().get();
        // The premium screen's first content child is the text view that shows the purchase state.
        TextView state = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("not purchased", state.getText().toString());
        // The VIP item stays visible after the premium screen opens, because nothing was bought.
        assertTrue(log.vipItem.isVisible());
    }
}
