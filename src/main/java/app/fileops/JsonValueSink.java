/*
 * Keeps only the most recent JSONObject passed to add; getData returns null until add is first
 * called.
 */
package app.fileops;

import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class JsonValueSink implements JsonSink {
    private JSONObject data;

    @Override
    public void add(JSONObject data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }

    @Override
    public JSONObject getData() {
        return data;
    }
}
