package report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Objects that serialize to JSON and expose a log type.
 */
public interface JsonConvertible {
    /**
     * Convert this object to a JSONObject.
     */
    JSONObject toJson() throws JSONException;

    /**
     * Log type used for JSON serialization and hashing.
     */
    String getLogType();
}
