/*
 * Turns a Span into JSON: duration under "dmus", start time under "st", the name under "t" only
 * when it is non-null, and the attributes under "stgs". A null span gives null rather than an
 * empty object.
 */
package app.report.json;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.tracing.Span;

public class ReportJsonConverter implements JsonConverter {

    @Override
    public JSONObject toJson(Span span) throws JSONException {
        if (span == null) return null;
        final String name = span.getName();
        final Map<String, ?> stages = span.getAttributes();

        final JSONObject jsonSpan = new JSONObject();
        jsonSpan.put("dmus", span.getDurationMicros());
        jsonSpan.put("st", span.getStartTime());
        if (name != null)
            jsonSpan.put("t", name);

        if (stages != null) {
            final JSONObject jsonStages = new JSONObject();
            // Each attribute value is wrapped in a one-element array, so an attribute "load" with
            // value 12 becomes "stgs": {"load": [12]}.
            for (Map.Entry<String, ?> stage : stages.entrySet()) {
                final JSONArray jsonArray = new JSONArray();
                jsonArray.put(stage.getValue());
                jsonStages.put(stage.getKey(), jsonArray);
            }
            jsonSpan.put("stgs", jsonStages);
        }
        return jsonSpan;
    }
}
