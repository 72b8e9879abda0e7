/*
 * Lists the keys that VitalsJsonMapper keeps, and getMetricKeys returns this shared array, not a
 * copy.
 */
package app.perf.webview;

/**
 * The valid vitals metric keys.
 */
public abstract class VitalsMetricKeys {

    private static final String[] METRIC_KEYS = new String[] {
            "lcp_mus",
            "cls",
            "fid_mus"
    };

    public static final String[] getMetricKeys() {
        return METRIC_KEYS;
    }

}
