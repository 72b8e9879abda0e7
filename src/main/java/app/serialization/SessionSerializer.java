package app.serialization;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.SessionModel;

/**
 * An APM session as the JSON it is sent as.
 */
public interface SessionSerializer {
    /**
     * Throws JSONException when a value cannot be written to the JSON.
     */
    JSONObject serialize(SessionModel session) throws JSONException;
}
