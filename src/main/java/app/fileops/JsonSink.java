/*
 * Destination that receives JSONObjects one at a time and exposes the collected data.
 */
package app.fileops;

import org.json.JSONObject;

public interface JsonSink {
    void add(JSONObject data);

    Object getData();
}
