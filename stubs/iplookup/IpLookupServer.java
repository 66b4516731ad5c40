package iplookup;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the public IP lookup service, which can't be reached here: a small HTTP server on
 * this machine that answers each request with JSON about the address the request came from (ip),
 * that address's host name (host) and the kind of network it belongs to (isp).
 * Run: java stubs/iplookup/IpLookupServer.java [port]   (port 8080 by default)
 */
public final class IpLookupServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            InetAddress caller = exchange.getRemoteAddress().getAddress();
            String json = "{\"ip\":\"" + caller.getHostAddress() + "\",\"host\":\"" + caller.getCanonicalHostName()
                    + "\",\"isp\":\"" + network(caller) + "\"}";
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String network(InetAddress address) {
        if (address.isLoopbackAddress())
            return "Loopback network";
        if (address.isSiteLocalAddress())
            return "Private network";
        if (address.isLinkLocalAddress())
            return "Link-local network";
        return "Public network";
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = start(port);
        System.out.println("IP lookup stand-in on http://localhost:" + server.getAddress().getPort() + "/");
    }
}
