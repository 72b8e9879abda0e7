/*
 * Receives the server's features response as a JSON object.
 */
package app.features;

import org.json.JSONObject;


public interface ConfigurationHandler {
    void handle(JSONObject featuresResponse);
}
