/*
 * Runs a sticky, unbound service that keeps itself in the foreground with an ongoing notification
 * that opens IntentStarter. onCreate registers the notification channel and then posts the
 * notification. onStartCommand posts it again only when the start intent carries the
 * runForegroundFromBg extra. The static running flag follows the lifecycle from onCreate to
 * onDestroy. App.skipForeground skips the startForeground call, although the notification is still
 * built.
 */
package com.belromex.iptoolslight.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belromex.iptoolslight.App;
import com.belromex.iptoolslight.R;
import com.belromex.iptoolslight.ui.IntentStarter;

public class SuperService extends Service {

    /**
     * Set in onCreate and cleared in onDestroy; it is static, so it can be read without a
     * reference to the service.
     */
    public static boolean running = false;
    public NotificationManagerCompat notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        String channelName = getString(R.string.app_name);
        // This channel id must match the one given to NotificationCompat.Builder in
        // startForegroundNotification, so that the notification is posted to this channel.
        NotificationChannel notificationChannel = new NotificationChannel("WiFi Tools Notitications", channelName, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationChannel.setDescription(channelName);
        notificationChannel.enableVibration(true);
        notificationChannel.enableLights(true);
        notificationChannel.setShowBadge(false);
        // setAllowBubbles exists only from API 29, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            notificationChannel.setAllowBubbles(false);
        Context context = getApplicationContext();
        notificationManager = NotificationManagerCompat.from(context);
        notificationManager.createNotificationChannel(notificationChannel);
        // Start foreground
        startForegroundNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the app's notifications, including the foreground one, before the flag is
        // cleared.
        notificationManager.cancelAll();
        stopForeground(true);
        running = false;
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // When the system restarts a START_STICKY service it passes a null intent, so the extra is
        // read only after the null check.
        if (intent != null && intent.getBooleanExtra("runForegroundFromBg", false)) {
            startForegroundNotification();
        }
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final void startForegroundNotification() {
        // FLAG_IMMUTABLE is added above API 30, because apps targeting API 31 or later must state
        // the mutability of every PendingIntent.
        int flag = Build.VERSION.SDK_INT > Build.VERSION_CODES.R
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        Intent notificationIntent = new Intent(getApplicationContext(), IntentStarter.class);
        // CLEAR_TOP together with SINGLE_TOP brings an existing IntentStarter to the front and
        // delivers the intent to it, instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, notificationIntent, flag);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "WiFi Tools Notitications");
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory(Notification.CATEGORY_SERVICE);
        builder.setDefaults(Notification.DEFAULT_LIGHTS);
        builder.setSmallIcon(R.drawable.notification);
        builder.setTicker(getString(R.string.app_name));
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(getString(R.string.app_service_working));
        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From API 31 the system may delay showing a foreground service notification;
            // IMMEDIATE shows it at once.
            builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
        }

        Notification notification = builder.build();
        notification.flags |= NotificationCompat.FLAG_FOREGROUND_SERVICE;

        if (!App.skipForeground) {
            // Any exception from startForeground is swallowed, and the service keeps running
            // without foreground status.
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    // Above API 28 this overload takes a service type, and
                    // FOREGROUND_SERVICE_TYPE_MANIFEST applies the types declared for the service
                    // in the manifest.
                    startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
                } else {
                    startForeground(1, notification);
                }
            } catch (Exception ignored) {
                // Do nothing
            }
        }
    }
}
