package app.report.json;

import org.json.JSONException;
import org.json.JSONObject;

import app.tracing.Span;

/**
 * Conversion contract responsible for converting a given span to a
 * JSON object.
 */
public interface JsonConverter {

    /**
     * Returns null when the span is null, so callers must handle a null result.
     */
    JSONObject toJson(Span span) throws JSONException;
}
