/*
 * Subclasses supply the layout, the view ids, the action name and how the normal and closed states
 * are drawn; this class builds the RemoteViews and wires up the clicks. onUpdate draws the normal
 * state from the last data gathered. A broadcast carrying the subclass's action first draws the
 * closed state. goAsync then keeps the receiver alive while the shared pool queries the lookup
 * service and Wi-Fi and stores the result in the static widgetData. Finally the main thread
 * redraws every widget of that provider.
 */
package widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.widget.RemoteViews;

import com.belromex.iptoolslight.ui.IntentStarter;

import data.WidgetData;

import lookup.IpInfo;

import network.GatewayInfo;

import settings.AppSettings;

import tasks.BackgroundTask;

/**
 * A home screen widget: its update button broadcasts getAction(), which shows the closed state,
 * gathers fresh data in the background and draws the widget again; the rest opens the app.
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    /**
     * The last data gathered, shared by every widget.
     */
    private static volatile WidgetData widgetData;

    public abstract int getLayoutId();

    public abstract int getContainerId();

    public abstract String getAction();

    public abstract int getUpdateButtonId();

    public abstract void updateWidget(Context context, RemoteViews views);

    public abstract void showClosedState(Context context, RemoteViews views);

    public WidgetData getWidgetData() {
        return widgetData;
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] ids) {
        // Draws from whatever widgetData holds, which is null until a refresh in this process, so
        // updateWidget must handle a null getWidgetData.
        manager.updateAppWidget(ids, buildViews(context, false));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super lets AppWidgetProvider dispatch its standard broadcasts before the custom action
        // is checked.
        super.onReceive(context, intent);
        if (!getAction().equals(intent.getAction()))
            return;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Every placed widget of this concrete provider is refreshed, not only the one that was
        // tapped.
        int[] ids = manager.getAppWidgetIds(new ComponentName(context, getClass()));
        manager.updateAppWidget(ids, buildViews(context, true));
        // finish must be called on the pending result once the work is done, or the broadcast
        // stays open until the system ends it.
        PendingResult result = goAsync();
        BackgroundTask.execute(() -> {
            widgetData = gather(context);
            new Handler(Looper.getMainLooper()).post(() -> {
                manager.updateAppWidget(ids, buildViews(context, false));
                result.finish();
            });
        });
    }

    private RemoteViews buildViews(Context context, boolean closed) {
        RemoteViews views = new RemoteViews(context.getPackageName(), getLayoutId());
        if (closed) {
            showClosedState(context, views);
        } else {
            updateWidget(context, views);
        }
        // Newer Android versions need the mutability flag on PendingIntents; FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing intent with the same request code.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        Intent update = new Intent(context, getClass()).setAction(getAction());
        views.setOnClickPendingIntent(getUpdateButtonId(), PendingIntent.getBroadcast(context, 0, update, flags));
        views.setOnClickPendingIntent(getContainerId(),
                PendingIntent.getActivity(context, 0, new Intent(context, IntentStarter.class), flags));
        return views;
    }

    private static WidgetData gather(Context context) {
        WidgetData data = new WidgetData();
        data.addressInfo = IpInfo.lookup(AppSettings.getInstance().getLookupUrl());
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo connection = wifi.getConnectionInfo();
        // The address is an int that formatIpAddress renders as dotted text; a zero address
        // becomes 0.0.0.0.
        if (connection != null)
            data.localIp = Formatter.formatIpAddress(connection.getIpAddress());
        DhcpInfo dhcp = wifi.getDhcpInfo();
        // A zero gateway is left as a null field instead of being wrapped.
        if (dhcp != null && dhcp.gateway != 0)
            data.gateway = new GatewayInfo(dhcp.gateway);
        return data;
    }
}
