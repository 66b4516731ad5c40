/*
 * Supplies the small home-screen widget's layout, container, click action and refresh-button ids
 * to the base provider, and fills its one row with the public IP. updateWidget shows the refresh
 * icon and the IP, or "N/A". showClosedState shows the close icon and "...".
 */
package com.belromex.iptoolslight.widgets;

import android.content.Context;
import android.widget.RemoteViews;

import com.belromex.iptoolslight.R;

import data.WidgetData;

import util.PremiumChecker;

import widget.BaseWidgetProvider;

public class WidgetSmall extends BaseWidgetProvider {
    @Override
    public final int getLayoutId() {
        return R.layout.widget_small;
    }

    @Override
    public final int getContainerId() {
        return R.id.widget_small_container;
    }

    @Override
    public final String getAction() {
        return "com.belromex.iptoolslight.action.APPWIDGET_SMALL_CLICK";
    }

    @Override
    public final int getUpdateButtonId() {
        return R.id.button_swidget_update;
    }

    @Override
    public final void updateWidget(Context context, RemoteViews views) {
        // Puts back the refresh icon that showClosedState replaces with the close image.
        views.setImageViewResource(R.id.button_swidget_update, R.drawable.refresh_widget);

        WidgetData content = getWidgetData();

        // Shows "N/A" if the data or its addressInfo is null, or if the IP fails isValid.
        views.setTextViewText(R.id.widget_small_ip, PremiumChecker.formatLabel(context.getString(R.string.app_ip),
                content != null && content.addressInfo != null && PremiumChecker.isValid(content.addressInfo.ip) ? content.addressInfo.ip : "N/A"));
    }

    @Override
    public final void showClosedState(Context context, RemoteViews views) {
        // Only the icon and the single IP row change in the closed state.
        views.setImageViewResource(R.id.button_swidget_update, R.drawable.close_widget);

        views.setTextViewText(R.id.widget_small_ip, PremiumChecker.formatLabel(context.getString(R.string.app_ip), "..."));
    }
}
