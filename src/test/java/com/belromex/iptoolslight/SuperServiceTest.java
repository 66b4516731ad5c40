/*
 * Tests SuperService's foreground notification over its lifecycle with Robolectric service
 * controllers. Creating the service sets its static running flag, registers a notification channel
 * and posts an ongoing notification, unless App.skipForeground is set. A start command can still
 * bring the service to the foreground through an intent extra. Destroying it cancels the
 * notification and clears the flag.
 */
package com.belromex.iptoolslight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.belromex.iptoolslight.service.SuperService;
import com.belromex.iptoolslight.ui.IntentStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class SuperServiceTest {

    @Test
    public void createdItRunsInTheForegroundWithItsNotification() {
        // create() alone sets the flag, registers the channel and posts notification id 1, with no
        // start command needed.
        SuperService service = Robolectric.buildService(SuperService.class).create().get();
        assertTrue(SuperService.running);
        assertEquals("Network IP tools", service.getSystemService(NotificationManager.class)
                .getNotificationChannel("WiFi Tools Notitications").getName());
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Network IP tools", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Network tools are running", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.notification, n.getSmallIcon().getResId());
        // The ongoing flag keeps the user from swiping the notification away.
        assertTrue((n.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // Tapping the notification opens IntentStarter, the same entry that the app's launcher
        // uses.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(IntentStarter.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void startCommandPostsAgainOnlyWithTheExtraAndSkipForegroundStaysBackground() {
        ServiceController<SuperService> controller;
        // skipForeground is static, so the finally block resets it to keep later tests in this
        // process from seeing it set.
        App.skipForeground = true;
        try {
            controller = Robolectric.buildService(SuperService.class).create();
            assertNull(shadowOf(controller.get()).getLastForegroundNotification());
        } finally {
            App.skipForeground = false;
        }
        // A start command without the extra posts no notification, so the service stays in the
        // background.
        controller.startCommand(0, 1);
        assertNull(shadowOf(controller.get()).getLastForegroundNotification());
        // With runForegroundFromBg set to true, the same service now posts its foreground
        // notification.
        controller.withIntent(new Intent().putExtra("runForegroundFromBg", true)).startCommand(0, 2);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
    }

    @Test
    public void destroyedItCancelsItsNotificationAndLeavesTheForeground() {
        ServiceController<SuperService> controller = Robolectric.buildService(SuperService.class).create();
        NotificationManager manager = controller.get().getSystemService(NotificationManager.class);
        // One notification is active after create. Destroy cancels it, leaves the foreground and
        // clears the running flag.
        assertEquals(1, shadowOf(manager).size());
        controller.destroy();
        assertEquals(0, shadowOf(manager).size());
        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        assertFalse(SuperService.running);
    }
}
