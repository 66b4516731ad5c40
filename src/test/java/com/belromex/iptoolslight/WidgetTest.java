/*
 * Robolectric tests that drive the small and medium home-screen widgets against a local IP lookup
 * server and check the text their views show. Before each test the server starts on a free
 * loopback port and its URL is stored in default shared preferences under "ip_lookup_url". After
 * each test the server stops. Each test creates a widget through the shadow widget manager,
 * triggers an update by broadcast or button click, then waits on Idle.until for the expected text.
 */
package com.belromex.iptoolslight;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.belromex.iptoolslight.widgets.WidgetMedium;
import com.belromex.iptoolslight.widgets.WidgetSmall;
import com.sun.net.httpserver.HttpServer;

import iplookup.IpLookupServer;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private HttpServer server;

    @Before
    public void startLookupService() throws Exception {
        // Port 0 lets the system choose a free port; the real one is read back from the server's
        // address.
        server = IpLookupServer.start(0);
        lookupAt("http://localhost:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopLookupService() {
        server.stop(0);
    }

    private void lookupAt(String url) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("ip_lookup_url", url).apply();
    }

    private String text(int widget, int id) {
        return ((TextView) widgets.getViewFor(widget).findViewById(id)).getText().toString();
    }

    private void clickAction(Class<?> widget, String size) {
        // The size is spliced into the action, so "SMALL" gives
        // com.belromex.iptoolslight.action.APPWIDGET_SMALL_CLICK; setClass sends it only to the
        // given widget class.
        app.sendBroadcast(new Intent("com.belromex.iptoolslight.action.APPWIDGET_" + size + "_CLICK").setClass(app, widget));
    }

    @Test
    public void smallWidgetShowsTheAddressTheServiceSaw() {
        int id = widgets.createWidget(WidgetSmall.class, R.layout.widget_small);
        clickAction(WidgetSmall.class, "SMALL");
        assertTrue(Idle.until(() -> text(id, R.id.widget_small_ip).equals("IP: 127.0.0.1")));
    }

    @Test
    public void mediumWidgetUpdateButtonShowsFiveLines() throws Exception {
        WifiInfo connection = ShadowWifiInfo.newInstance();
        // The shadow Wi-Fi connection supplies the address expected on the Local IP line.
        shadowOf(connection).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(connection);
        int id = widgets.createWidget(WidgetMedium.class, R.layout.widget_medium);
        widgets.getViewFor(id).findViewById(R.id.button_mwidget_update).performClick();
        assertTrue(Idle.until(() -> text(id, R.id.widget_medium_iip).equals("Local IP: 192.168.1.20")));
        assertEquals("IP: 127.0.0.1", text(id, R.id.widget_medium_ip));
        assertEquals("Host: localhost", text(id, R.id.widget_medium_host));
        // The server labels a loopback caller "Loopback network".
        assertEquals("ISP: Loopback network", text(id, R.id.widget_medium_isp));
        // No DHCP info is set in this test, so the gateway is expected as N/A.
        assertEquals("Gateway: N/A", text(id, R.id.widget_medium_gateway));
    }

    @Test
    public void updateShowsDotsFirstAndNotAvailableWhenTheServiceFails() throws Exception {
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo holds the address with its bytes reversed: C0 A8 01 01 reads as 192.168.1.1.
        dhcp.gateway = 0x0101A8C0;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        int id = widgets.createWidget(WidgetMedium.class, R.layout.widget_medium);
        // The socket never accepts or answers, so the lookup stays pending and the widget is
        // expected to show "..." meanwhile.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            lookupAt("http://localhost:" + silent.getLocalPort() + "/");
            clickAction(WidgetMedium.class, "MEDIUM");
            assertTrue(Idle.until(() -> text(id, R.id.widget_medium_ip).equals("IP: ...")));
            assertEquals("Gateway: ...", text(id, R.id.widget_medium_gateway));
        }
        // Closing the socket makes the lookup fail. The gateway still comes from DHCP, while IP,
        // ISP and Local IP (no Wi-Fi connection set) are expected as N/A.
        assertTrue(Idle.until(() -> text(id, R.id.widget_medium_gateway).equals("Gateway: 192.168.1.1")));
        assertEquals("IP: N/A", text(id, R.id.widget_medium_ip));
        assertEquals("ISP: N/A", text(id, R.id.widget_medium_isp));
        assertEquals("Local IP: N/A", text(id, R.id.widget_medium_iip));
    }
}
