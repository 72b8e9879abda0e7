/*
 * Receives a JSONObject and may throw JSONException while handling it.
 */
package app.json4;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConsumer {
    void accept(JSONObject json) throws JSONException;
}
