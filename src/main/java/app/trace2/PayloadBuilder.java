/*
 * Contract for turning a list of traces into one JSON payload.
 */
package app.trace2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface PayloadBuilder {
    JSONObject buildPayload(List traces) throws JSONException;
}
