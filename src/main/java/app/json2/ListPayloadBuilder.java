/*
 * Turns a list and an optional counter into a JSON payload, or returns null when there is nothing
 * to send. With a null counter the count is 0.
 */
package app.json2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.CounterModel;

public final class ListPayloadBuilder implements PayloadBuilder {
    @Override
    public JSONObject build(List entries, CounterModel counter) throws JSONException {
        if (entries == null) return null;
        int dropCount = counter != null ? counter.getCount(entries.size()) : 0;
        // An empty list with count 0 gives null; an empty list with count 3 gives
        // {"expl":[],"dxrl":3}, and the "dxrl" key is written only when the count is positive.
        if (entries.isEmpty() && dropCount <= 0) {
            return null;
        }
        JSONObject payload = new JSONObject();
        payload.put("expl", new JSONArray(entries));
        if (dropCount > 0) {
            payload.put("dxrl", dropCount);
        }
        return payload;
    }
}
