/*
 * Converts a list of TraceRecord objects into a JSONArray, with one short-keyed JSONObject per
 * record. convert is the Converter entry point and expects a List; instances come from create via
 * the Companion. JSON errors raised while building an entry escape unchecked through sneakyThrow.
 */
package app.serialize;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;

import tracing.TraceRecord;

public final class JsonSerializer implements conversion.Converter {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final conversion.Converter create() {
            return new JsonSerializer();
        }
    }

    public static final conversion.Converter create() {
        return Companion.create();
    }

    private final JSONObject mapToJson(Map<String, String> map) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : map.keySet()) {
            // org.json's put removes the key for a null value, so null-valued attributes are left
            // out.
            json.put(key, map.get(key));
        }
        return json;
    }

    public JSONArray toJsonArray(List<TraceRecord> list) {
        // Null or empty input returns null rather than an empty array. Otherwise records keep
        // their list order.
        if (!(list == null || list.isEmpty()) && list != null) {
            // The capacity comes from CollectionsKt.collectionSizeOrDefault(list, 10) and is only a sizing hint.
            Collection arrayList = new ArrayList<JSONObject>(CollectionsKt.collectionSizeOrDefault(list, 10));
            for (TraceRecord trace : list) {
                arrayList.add(entryToJson(trace));
            }
            return new JSONArray((List) arrayList);
        }
        return null;
    }

    @Override
    public Object convert(Object obj) {
        // A non-List argument fails with ClassCastException before any conversion.
        return toJsonArray((List) obj);
    }

    private final JSONObject entryToJson(TraceRecord trace) {
        try {
            JSONObject json = new JSONObject();
            // Keys are: n for name, st for start time, dmus for duration in microseconds, att for
            // attributes and bg for the background flag.
            json.put("n", trace.getName());
            json.put("st", trace.getStartTime());
            json.put("dmus", trace.getDurationMicros());
            Map attributes = trace.getAttributes();
            if (attributes != null) {
                // An empty attribute map is treated like a missing one, so att is written only
                // when there is at least one entry.
                if (attributes.isEmpty()) {
                    attributes = null;
                }
                if (attributes != null) {
                    json.put("att", mapToJson(attributes));
                }
            }
            json.put("bg", trace.isBackground());
            return json;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
