/*
 * Contract for code that reacts to a JSON response object.
 */
package networkdiagnostics;

import org.json.JSONObject;

public interface ResponseHandler {
    void handleResponse(JSONObject responseJsonObject);
}
