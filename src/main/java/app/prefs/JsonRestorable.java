/*
 * Contract for objects that load state from a JSONObject and can clear it.
 */
package app.prefs;

import org.json.JSONObject;

public interface JsonRestorable {
    void fromJson(JSONObject jsonObject);

    void clear();
}
