package diagnosticsdata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network diagnostics kept: the counts of the app's current version and those of the version
 * before it (null when there was none).
 */
public final class DiagnosticsState {
    private final DiagnosticsCounts currentCounts;
    private final DiagnosticsCounts previousCounts;

    public DiagnosticsState(DiagnosticsCounts currentCounts, DiagnosticsCounts previousCounts) {
        this.currentCounts = currentCounts;
        this.previousCounts = previousCounts;
    }

    /** A copy with the values whose mask bit is clear replaced (bit 1: current, bit 2: previous). */
    public static DiagnosticsState copy$default(DiagnosticsState state, DiagnosticsCounts currentCounts, DiagnosticsCounts previousCounts, int mask, Object marker) {
        // Mask 2 replaces the current counts and keeps the previous ones. Mask 3 returns an equal
        // copy.
        return new DiagnosticsState((mask & 1) != 0 ? state.currentCounts : currentCounts,
                (mask & 2) != 0 ? state.previousCounts : previousCounts);
    }

    public DiagnosticsCounts getCurrentCounts() {
        return currentCounts;
    }

    public DiagnosticsCounts getPreviousCounts() {
        return previousCounts;
    }

    /**
     * currentCounts must be non-null here. "previous" is left out rather than written as null, and
     * fromJson reads its absence back as null.
     */
    public String toJson() throws JSONException {
        JSONObject json = new JSONObject().put("current", currentCounts.toJson());
        if (previousCounts != null) {
            json.put("previous", previousCounts.toJson());
        }
        return json.toString();
    }

    public static DiagnosticsState fromJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        JSONObject previous = object.optJSONObject("previous");
        // "current" is required and its absence throws JSONException. A "previous" that is missing
        // or not an object gives null.
        return new DiagnosticsState(DiagnosticsCounts.fromJson(object.getJSONObject("current")),
                previous == null ? null : DiagnosticsCounts.fromJson(previous));
    }

    @Override
    public String toString() {
        return "DiagnosticsState(currentCounts=" + currentCounts + ", previousCounts=" + previousCounts + ")";
    }
}
