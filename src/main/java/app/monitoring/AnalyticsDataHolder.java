/*
 * Keeps the last JSON object given to add and, on request, turns it into an SRAnalytics through
 * the shared parser; getData returns null when add was never called.
 */
package app.monitoring;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

import app.fileops.JsonSink;

public final class AnalyticsDataHolder implements JsonSink {
    private JSONObject data;

    @Override
    public SRAnalytics getData() {
        JSONObject json = this.data;
        if (json != null) {
            return SRAnalytics.Parser.INSTANCE.fromJson(json);
        }
        return null;
    }

    @Override
    public void add(JSONObject data) {
        Intrinsics.checkNotNullParameter(data, "data");
        this.data = data;
    }
}
