/*
 * Turns a list of flows into a JSON array with one object per flow, in list order, under short
 * keys for name, timestamp, duration, background flag, end reason and attributes; a null input
 * gives an empty array.
 */
package mapping;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import conversion.Converter;
import flow.AppFlow;

/**
 * An APM session's flows as the JSON array it is sent with.
 */
public final class FlowMapper implements Converter {
    @Override
    public JSONArray convert(Object from) {
        JSONArray array = new JSONArray();
        if (from == null) {
            return array;
        }
        try {
            for (Object item : (List) from) {
                AppFlow flow = (AppFlow) item;
                JSONObject json = new JSONObject();
                json.put("n", flow.getName());
                json.put("st", flow.getTimestamp());
                json.put("d", flow.getDurationMicros());
                json.put("bg", flow.isBackground());
                // Only ended flows with a non-negative reason get er, so the -1 that FlowParser
                // stores for a null end_reason leaves the key out.
                if (flow.isEnded() && flow.getEndReason() >= 0) {
                    json.put("er", flow.getEndReason());
                }
                JSONObject attributes = new JSONObject();
                for (Map.Entry<String, String> entry : flow.getAttributes().entrySet()) {
                    attributes.put(entry.getKey(), entry.getValue());
                }
                json.put("atrs", attributes);
                array.put(json);
            }
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, since convert declares no checked exceptions.
            throw new IllegalStateException(e);
        }
        return array;
    }
}
