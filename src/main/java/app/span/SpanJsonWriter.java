/*
 * Adds the session's spans to its JSON. Each span becomes an object with name "n", timestamp "st"
 * and an "ev" array of its events (name, start and duration in "dmus"). The "fs" key is written
 * only when there is at least one span, and "fsd" only when the session's dropped count is above
 * zero, so an empty session adds nothing.
 */
package app.span;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.SessionModel;
import app.model.SpanRecord;
import app.netlog.NetworkLogFlusherImpl;
import app.sdk.di.ServiceLocator;
import app.serialization.JsonContributor;

/**
 * An APM session's fragment spans ("fs": each fragment's name, start and steps) and the count of
 * spans dropped for the session's limit ("fsd").
 */
public final class SpanJsonWriter implements JsonContributor {
    @Override
    public void writeTo(SessionModel model, JSONObject sessionJsonObject) throws JSONException {
        SpanRepository spans = ServiceLocator.getSettingsRepository();
        // Without a repository the session JSON is left untouched, with neither key written.
        if (spans == null) {
            return;
        }
        JSONArray array = new JSONArray();
        for (SpanRecord span : spans.getSpans(model.getId())) {
            JSONArray events = new JSONArray();
            for (SpanRecord.SpanEvent event : span.getSpans()) {
                events.put(new JSONObject().put("n", event.getName()).put("st", event.getStartTime()).put("dmus", event.getDurationMicros()));
            }
            array.put(new JSONObject().put("n", span.getName()).put("st", span.getTimestamp()).put("ev", events));
        }
        if (array.length() > 0) {
            sessionJsonObject.put("fs", array);
        }
        int dropped = NetworkLogFlusherImpl.getDroppedSpans(model.getId());
        if (dropped > 0) {
            sessionJsonObject.put("fsd", dropped);
        }
    }
}
