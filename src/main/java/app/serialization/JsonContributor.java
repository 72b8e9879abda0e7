/*
 * Adds a feature's own fields for one session to that session's JSON object.
 */
package app.serialization;

import app.model.SessionModel;
import org.json.JSONException;
import org.json.JSONObject;


public interface JsonContributor {
    void writeTo(SessionModel model, JSONObject sessionJsonObject) throws JSONException;
}
