package app.logs;

import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import serialization.JsonSerializable;

/**
 * The user's attributes as the server sends them: a JSON object of names and values.
 */
public class UserAttributesResponse implements JsonSerializable {
    /**
     * Kept in the order the keys were read.
     */
    private final Map attributes = new LinkedHashMap();

    /** Each value as a string. */
    public Map getAttributes() {
        return this.attributes;
    }

    @Override
    public String toJson() throws JSONException {
        return new JSONObject(this.attributes).toString();
    }

    @Override
    public void fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        // Cleared first, so a second read replaces the attributes rather than merging them.
        this.attributes.clear();
        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            // Values of any JSON type become strings: 5 becomes "5", true becomes "true", JSON
            // null becomes "null".
            this.attributes.put(key, String.valueOf(object.get(key)));
        }
    }
}
