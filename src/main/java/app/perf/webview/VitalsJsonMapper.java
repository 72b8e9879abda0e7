/*
 * Turns a map of vitals metrics into a JSON string, or null when there is nothing to write. toJson
 * first keeps only entries whose key appears in VitalsMetricKeys, then writes lcp_mus and fid_mus
 * as whole numbers and cls as a double. Checked JSON errors escape unwrapped through sneakyThrow,
 * and instances come from FACTORY or getMapper.
 */
package app.perf.webview;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import conversion.Converter;
import kotlin.collections.ArraysKt;

/**
 * Creates the JSON for the Vitals metrics
 */
public final class VitalsJsonMapper implements Converter {

    @Override
    public Object convert(Object o) {
        // Any input that is not a Map fails here with ClassCastException.
        return toJson((Map) o);
    }

    public String toJson(Map from) {
        String json = null;
        if (from != null) {
            LinkedHashMap vitalsMetrics = new LinkedHashMap();
            for (Map.Entry entry : (Set<Map.Entry>) from.entrySet()) {
                if (ArraysKt.contains(VitalsMetricKeys.getMetricKeys(), entry.getKey())) {
                    vitalsMetrics.put(entry.getKey(), entry.getValue());
                }
            }
            // A null input, or one with no allowed keys, yields null rather than an empty JSON
            // object. For example, {lcp_mus=1234.9, cls=0.05, foo=1.0} gives lcp_mus 1234 and cls
            // 0.05, with no fid_mus.
            LinkedHashMap linkedHashMap = vitalsMetrics.isEmpty() ? null : vitalsMetrics;
            if (linkedHashMap != null) {
                JSONObject vitalsJsonObject = new JSONObject();
                putLongMetric(vitalsJsonObject, "lcp_mus", vitalsMetrics);
                putDoubleMetric(vitalsJsonObject, "cls", vitalsMetrics);
                putLongMetric(vitalsJsonObject, "fid_mus", vitalsMetrics);
                json = vitalsJsonObject.toString();
            }
        }
        return json;
    }

    private void putDoubleMetric(JSONObject vitalsJsonObject, String key, Map metrics) {
        // A missing key leaves the field out, and a value that is not a Double throws
        // ClassCastException.
        Double value = (Double) metrics.get(key);
        if (value != null) {
            double rawValue = value;
            try {
                vitalsJsonObject.put(key, rawValue);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
    }

    private void putLongMetric(JSONObject vitalsJsonObject, String key, Map metrics) {
        Double value = (Double) metrics.get(key);
        if (value != null) {
            double rawValue = value;
            try {
                // The cast truncates toward zero, so 1234.9 is written as 1234.
                vitalsJsonObject.put(key, (long) rawValue);
            } catch (JSONException e) {
                throw sneakyThrow(e);
            }
        }
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Converter create() {
            return new VitalsJsonMapper();
        }
    }

    /**
     * Each call builds a new mapper through FACTORY.
     */
    public static final Converter getMapper() {
        return FACTORY.create();
    }

    public static final Companion FACTORY = new Companion();

}
