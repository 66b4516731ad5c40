package settings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.belromex.autodafe.AutodafeBridge;

/**
 * The app's stored settings, kept in the default shared preferences.
 */
public final class AppSettings {

    public static final String KEY_LIGHT_THEME = "light_theme";
    /**
     * Address of the IP lookup service; the default is the stand-in server on this machine.
     */
    public static final String KEY_LOOKUP_URL = "ip_lookup_url";
    public static final String DEFAULT_LOOKUP_URL = "http://localhost:8080/";

    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AutodafeBridge.instance());
    }

    /**
     * The dark theme is the default.
     */
    public boolean isLightTheme() {
        return prefs().getBoolean(KEY_LIGHT_THEME, false);
    }

    public String getLookupUrl() {
        return prefs().getString(KEY_LOOKUP_URL, DEFAULT_LOOKUP_URL);
    }
}
