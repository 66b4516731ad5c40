package lookup;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The public address, its host name and provider, as the IP lookup service answers them.
 */
public class IpInfo {
    public String ip;
    public String host;
    public String isp;

    /**
     * Asks the service at url; null when it can't be reached or answers something else.
     */
    public static IpInfo lookup(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                JSONObject jo = new JSONObject(body.toString("UTF-8"));
                IpInfo info = new IpInfo();
                info.ip = jo.optString("ip");
                info.host = jo.optString("host");
                info.isp = jo.optString("isp");
                return info;
            } finally {
                connection.disconnect();
            }
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
