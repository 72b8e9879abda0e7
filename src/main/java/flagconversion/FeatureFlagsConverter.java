package flagconversion;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Turns the state's feature flags ({key, value} objects) into one object of key to value. */
public final class FeatureFlagsConverter {
    private FeatureFlagsConverter() {
    }

    public static JSONObject convert(JSONArray flags) throws JSONException {
        JSONObject converted = new JSONObject();
        for (int i = 0; i < flags.length(); i++) {
            JSONObject flag = flags.getJSONObject(i);
            // A missing value becomes "". A repeated key keeps the last value, and a flag without
            // "key" throws.
            converted.put(flag.getString("key"), flag.optString("value", ""));
        }
        return converted;
    }
}
