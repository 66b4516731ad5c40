/*
 * Wraps the raw DHCP gateway integer and formats it as dotted IPv4 text when asked.
 */
package network;

import android.text.format.Formatter;

/**
 * The Wi-Fi DHCP gateway.
 */
public class GatewayInfo {

    private final int address;

    public GatewayInfo(int address) {
        this.address = address;
    }

    public String getAddress() {
        return Formatter.formatIpAddress(address);
    }
}
