package app.rules;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What starts a targeted record's showing, kept as the server gave it; the SDK shows what is
 * targeted when it starts.
 */
public class RuleTrigger implements Serializable {
    private String json = "{}";

    public static RuleTrigger fromJson(String jsonString) {
        RuleTrigger trigger = new RuleTrigger();
        // Stored unparsed; the text is only checked when toJson runs.
        trigger.json = jsonString;
        return trigger;
    }

    /**
     * Parsed again on each call, so malformed server JSON throws here and not in fromJson.
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject(json);
    }
}
