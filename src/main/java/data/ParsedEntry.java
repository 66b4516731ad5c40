/*
 * Turns a stored log record into a title, a subtitle and an optional list of items. isJson only
 * checks the first non-blank character, and parse does the real parse and returns null on
 * malformed JSON. A missing title or subtitle comes back as an empty string through optString.
 * items stays null when the key is absent or is not an array.
 */
package data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A record that LogActivity.saveLogEntry stored: {title, subtitle, items}.
 */
public final class ParsedEntry {
    public String title;
    public String subtitle;
    public List<String> items;

    public static boolean isJson(String record) {
        return record != null && record.trim().startsWith("{");
    }

    /**
     * Returns null when the record is not a JSON object.
     */
    public static ParsedEntry parse(String record) {
        try {
            JSONObject jo = new JSONObject(record);
            ParsedEntry entry = new ParsedEntry();
            entry.title = jo.optString("title");
            entry.subtitle = jo.optString("subtitle");
            JSONArray ja = jo.optJSONArray("items");
            if (ja != null) {
                entry.items = new ArrayList<>();
                for (int i = 0; i < ja.length(); i++) entry.items.add(ja.getString(i));
            }
            return entry;
        } catch (JSONException e) {
            return null;
        }
    }
}
