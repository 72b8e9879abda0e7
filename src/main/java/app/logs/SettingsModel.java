package app.logs;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's own settings from its server: the level of its own logging (0, the default, keeps
 * none).
 */
public class SettingsModel {
    private int level;

    public int getLevel() {
        return level;
    }

    public void fromJson(JSONObject json) {
        // A missing or non-numeric level reads as 0, which keeps no logs.
        level = json.optInt("level", 0);
    }

    /**
     * Malformed JSON throws.
     */
    public void fromJsonString(String json) throws JSONException {
        fromJson(new JSONObject(json));
    }
}
