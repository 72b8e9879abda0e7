/*
 * Collects every added JSONObject into one JSONArray, in the order they were added. getData
 * returns that same array, so later adds show through any earlier reference to it.
 */
package app.fileops;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class JsonArraySink implements JsonSink {
    private final JSONArray array = new JSONArray();

    @Override
    public void add(JSONObject data) {
        Intrinsics.checkNotNullParameter(data, "data");
        array.put(data);
    }

    @Override
    public JSONArray getData() {
        return array;
    }
}
