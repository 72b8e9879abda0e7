package app.fileops;

import org.json.JSONArray;
import org.json.JSONObject;

import Kc.n_2;

/**
 * Collects every added object, in order, into one JSON array.
 */
public final class JsonArraySink implements JsonSink {
    private final JSONArray array = new JSONArray();

    @Override
    public void add(JSONObject data) {
        // Rejects a null object before it reaches the array.
        n_2.f(data, "data");
        array.put(data);
    }

    @Override
    public JSONArray getData() {
        return array;
    }
}
