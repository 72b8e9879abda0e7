/*
 * Receives a parsed JSON configuration object when one becomes available.
 */
package app.proactive;

import org.json.JSONObject;

public interface ConfigListener {
    void onConfigReceived(JSONObject configs);
}
