/*
 * Supplies the medium home-screen widget's layout, container, click action and refresh-button ids
 * to the base provider, and fills five labeled rows from the shared widget data: public IP, host,
 * ISP, local IP and gateway. updateWidget shows the refresh icon and each value, or "N/A" when the
 * data is missing or fails its check. showClosedState shows the close icon and "..." in every row.
 * Which of the two runs is left to the base class.
 */
package com.belromex.iptoolslight.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.belromex.iptoolslight.R;

import data.WidgetData;

import util.PremiumChecker;

import widget.BaseWidgetProvider;

public class WidgetMedium extends BaseWidgetProvider {
    @Override
    public final int getLayoutId() {
        return R.layout.widget_medium;
    }

    @Override
    public final int getContainerId() {
        return R.id.widget_medium_container;
    }

    @Override
    public final String getAction() {
        // Differs from the small widget's action string, so clicks from the two sizes can be told
        // apart.
        return "com.belromex.iptoolslight.action.APPWIDGET_MEDIUM_CLICK";
    }

    @Override
    public final int getUpdateButtonId() {
        return R.id.button_mwidget_update;
    }

    @Override
    public final void updateWidget(Context context, RemoteViews views) {
        // Puts back the refresh icon, since showClosedState swaps this button to the close image.
        views.setImageViewResource(R.id.button_mwidget_update, R.drawable.refresh_widget);

        // May be null, so every row below checks it before reading any field.
        WidgetData content = getWidgetData();

        // The checks run content, then addressInfo, then the field, so no null is dereferenced.
        // For example, data that is present but has a null addressInfo gives the IP label with
        // "N/A".
        views.setTextViewText(R.id.widget_medium_ip, PremiumChecker.formatLabel(context.getString(R.string.app_ip),
                content != null && content.addressInfo != null && PremiumChecker.isValid(content.addressInfo.ip) ? content.addressInfo.ip : "N/A"));
        views.setTextViewText(R.id.widget_medium_host, PremiumChecker.formatLabel(context.getString(R.string.app_host),
                content != null && content.addressInfo != null && PremiumChecker.isValid(content.addressInfo.host) ? content.addressInfo.host : "N/A"));
        // ISP only needs to be non-empty; it skips the isValid check used for the addresses.
        views.setTextViewText(R.id.widget_medium_isp, PremiumChecker.formatLabel(context.getString(R.string.app_isp),
                content != null && content.addressInfo != null && !TextUtils.isEmpty(content.addressInfo.isp) ? content.addressInfo.isp : "N/A"));
        views.setTextViewText(R.id.widget_medium_iip, PremiumChecker.formatLabel(context.getString(R.string.app_iip),
                content != null && PremiumChecker.isValid(content.localIp) ? content.localIp : "N/A"));
        // Shows getAddress() whenever a gateway object exists; the returned text itself is not
        // checked.
        views.setTextViewText(R.id.widget_medium_gateway, PremiumChecker.formatLabel(context.getString(R.string.app_dhcp_gateway),
                content != null && content.gateway != null ? content.gateway.getAddress() : "N/A"));
    }

    @Override
    public final void showClosedState(Context context, RemoteViews views) {
        // Closed state reuses the same button id, so only the icon changes, not the button.
        views.setImageViewResource(R.id.button_mwidget_update, R.drawable.close_widget);

        // "..." placeholders keep each label visible while the values are hidden.
        views.setTextViewText(R.id.widget_medium_ip, PremiumChecker.formatLabel(context.getString(R.string.app_ip), "..."));
        views.setTextViewText(R.id.widget_medium_host, PremiumChecker.formatLabel(context.getString(R.string.app_host), "..."));
        views.setTextViewText(R.id.widget_medium_isp, PremiumChecker.formatLabel(context.getString(R.string.app_isp), "..."));
        views.setTextViewText(R.id.widget_medium_iip, PremiumChecker.formatLabel(context.getString(R.string.app_iip), "..."));
        views.setTextViewText(R.id.widget_medium_gateway, PremiumChecker.formatLabel(context.getString(R.string.app_dhcp_gateway), "..."));
    }
}
