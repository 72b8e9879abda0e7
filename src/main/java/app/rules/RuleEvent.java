package app.rules;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A targeting condition on an event the app logged (its name as key, a count as value).
 */
public class RuleEvent extends RuleCondition {
    /**
     * Reads the events through the general conditions parser; no rule here applies only to events.
     */
    public static ArrayList parseEvents(JSONArray array) throws JSONException {
        return parseConditions(array);
    }
}
