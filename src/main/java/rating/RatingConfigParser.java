/*
 * Contract for loading settings from a JSON object and writing them into one.
 */
package rating;

import org.json.JSONObject;

public interface RatingConfigParser {
    void applyJson(JSONObject json);

    void toJson(JSONObject json);
}
