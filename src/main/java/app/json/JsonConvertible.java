package app.json;

import org.json.JSONException;

/**
 * A model that writes itself to a JSON string and reads itself back from one.
 */
public interface JsonConvertible {
    String toJsonString() throws JSONException;

    /**
     * Fills this object from the string; malformed JSON throws JSONException.
     */
    void fromJsonString(String jsonString) throws JSONException;
}
