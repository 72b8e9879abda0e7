/*
 * Builds a session's JSON by putting its fixed fields under short keys. It then passes the object
 * to each non-null contributor from the provider, in array order.
 */
package app.serialization;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.SessionModel;
import app.sdk.di.Provider;

/**
 * Writes an APM session's own fields, then lets each of the features add its part.
 */
public final class DefaultSessionSerializer implements SessionSerializer {
    private final Provider fillers;

    public DefaultSessionSerializer(Provider fillers) {
        this.fillers = fillers;
    }

    @Override
    public JSONObject serialize(SessionModel session) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", session.getId());
        json.put("core_session_id", session.getSessionKey());
        json.put("os", session.getOs());
        json.put("app_version", session.getAppVersion());
        json.put("uuid", session.getUuid());
        json.put("st", session.getStartTimestampMicros());
        json.put("d", session.getDurationMicros());
        json.put("tc", session.getDropReason());
        // Contributors run after the fixed fields, so a contributor that puts an existing key
        // overwrites it; a JSONException from any of them stops serialization.
        for (JsonContributor filler : (JsonContributor[]) fillers.invoke()) {
            if (filler != null) {
                filler.writeTo(session, json);
            }
        }
        return json;
    }
}
