package storage;

import android.content.Context;
import android.content.SharedPreferences;

import app.logs.FilterRule;

import com.instabug.library.ContextHolder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's attributes, kept in the SDK's preferences: each with its key, value, the user it
 * belongs to (the tag), whether that user is anonymous (enabled) and its type (the priority; 1 for
 * the attributes the server sent).
 */
public final class UserAttributesStore {

    private UserAttributesStore() {
    }

    private static SharedPreferences prefs() {
        return ContextHolder.getApplicationContext().getSharedPreferences("sdk_user_attributes", Context.MODE_PRIVATE);
    }

    /**
     * Stored text that doesn't parse reads as no attributes, so the next write starts over.
     */
    private static JSONArray read() {
        try {
            return new JSONArray(prefs().getString("attributes", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Appends rather than replaces, so one key may be stored twice; getAll then keeps the later
     * value.
     */
    public static synchronized void write(List attributes) {
        JSONArray kept = read();
        try {
            for (FilterRule attribute : (List<FilterRule>) attributes) {
                JSONObject json = new JSONObject();
                json.put("key", attribute.getKey());
                json.put("value", attribute.getValue());
                // putOpt skips a null tag, so that entry has no uuid.
                json.putOpt("uuid", attribute.getTag());
                json.put("anonymous", attribute.isEnabled());
                json.put("type", attribute.getPriority());
                kept.put(json);
            }
        } catch (JSONException e) {
            // Thrown before the commit, so none of the list is written.
            throw new IllegalStateException(e);
        }
        // commit blocks until the write is done.
        prefs().edit().putString("attributes", kept.toString()).commit();
    }

    public static synchronized void removeByType(int type) {
        JSONArray kept = read();
        JSONArray left = new JSONArray();
        for (int i = 0; i < kept.length(); i++) {
            // An entry without a type reads as 0, so removeByType(0) drops it too.
            if (kept.optJSONObject(i).optInt("type") != type) {
                left.put(kept.optJSONObject(i));
            }
        }
        prefs().edit().putString("attributes", left.toString()).commit();
    }

    /** The attributes as key and value, a later one of the same key over an earlier one. */
    public static synchronized Map getAll() {
        Map attributes = new LinkedHashMap();
        JSONArray kept = read();
        for (int i = 0; i < kept.length(); i++) {
            attributes.put(kept.optJSONObject(i).optString("key"), kept.optJSONObject(i).optString("value"));
        }
        return attributes;
    }
}
