package app.rules;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * How often a targeted record shows: once (type 1, the default) or again after the given days
 * (type 2) until it is answered.
 */
public class RuleFrequency implements Serializable {
    private int type = 1;
    private int showingSurveyInterval;

    public static RuleFrequency fromJson(String jsonString) throws JSONException {
        JSONObject json = new JSONObject(jsonString);
        RuleFrequency frequency = new RuleFrequency();
        // A missing type keeps the default of 1.
        frequency.type = json.optInt("type", frequency.type);
        frequency.showingSurveyInterval = json.optInt("showing_surveys_interval", 0);
        return frequency;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("type", type).put("showing_surveys_interval", showingSurveyInterval);
    }

    /** Whether a record last shown at that time (ms) may show again now. */
    public boolean allowsShowingAgain(long lastShownAt) {
        // A record never shown may always show. For type 2 with an interval of 3, it may show
        // again 259,200,000 ms after the last showing, and an interval of 0 allows it at once.
        // Type 1 never repeats. The L keeps the product a long, so intervals over 24 days don't
        // overflow int.
        return lastShownAt == 0 || (type == 2 && System.currentTimeMillis() - lastShownAt >= showingSurveyInterval * 86_400_000L);
    }
}
