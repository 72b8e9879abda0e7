package flagmapping;

import database.EncryptedCursor;

import featureflags2.FeatureFlag;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns feature flags into the JSON stored per session and the stored rows back into flags.
 */
public abstract class FeatureFlagMapper {

    public static final JSONObject toJson(FeatureFlag featureFlag) {
        Map<String, String> json = new LinkedHashMap<>();
        json.put("key", featureFlag.getKey());
        // A flag without a value has no "value" key, rather than a null one.
        if (featureFlag.getValue() != null) {
            json.put("value", featureFlag.getValue());
        }
        return new JSONObject(json);
    }

    /**
     * Reads every row of the cursor, then closes it: session serial to that session's flags.
     */
    public static final Map fromCursor(EncryptedCursor cursor) throws JSONException {
        Map<Long, List<FeatureFlag>> flags = new LinkedHashMap<>();
        try {
            while (cursor.moveToNext()) {
                // The serial is read as text and parsed. A non-numeric one throws
                // NumberFormatException, and the cursor is still closed.
                long serial = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("session_serial")));
                JSONArray array = new JSONArray(cursor.getString(cursor.getColumnIndexOrThrow("features_flags_array")));
                List<FeatureFlag> sessionFlags = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    sessionFlags.add(FeatureFlag.fromJson(array.getJSONObject(i)));
                }
                // A later row with the same serial replaces the earlier row's flags. The map keeps
                // the rows' order.
                flags.put(serial, sessionFlags);
            }
        } finally {
            // Closed here even when a row fails, so callers must not use the cursor afterwards.
            cursor.close();
        }
        return flags;
    }
}
