package data;

import lookup.IpInfo;

import network.GatewayInfo;

/**
 * What the widgets show: the lookup service's answer, the local address and the gateway.
 */
public class WidgetData {
    public IpInfo addressInfo;
    public String localIp;
    public GatewayInfo gateway;
}
