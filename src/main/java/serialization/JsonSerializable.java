package serialization;

import org.json.JSONException;

/**
 * A value written to and read back from JSON text.
 */
public interface JsonSerializable {
    /**
     * Must produce text that fromJson accepts.
     */
    String toJson() throws JSONException;

    /**
     * Fills this object and throws on malformed text.
     */
    void fromJson(String json) throws JSONException;
}
