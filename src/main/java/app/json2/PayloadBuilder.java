/*
 * Contract for building a JSON payload from a list and a counter.
 */
package app.json2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.CounterModel;

public interface PayloadBuilder {
    JSONObject build(List entries, CounterModel counter) throws JSONException;
}
