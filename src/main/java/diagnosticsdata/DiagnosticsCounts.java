/*
 * Holds one app version's success and failure counts as an immutable value, with JSON conversion,
 * value equality and two mask-driven builders, one for default arguments and one for copies.
 * toJson and fromJson use the same keys, app_version, succeeded and failed.
 */
package diagnosticsdata;

import app.config2.ConfigDefaults;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's requests counted for one app version: how many succeeded and how many failed.
 */
public final class DiagnosticsCounts {
    private final String appVersion;
    private final int succeededCount;
    private final int failedCount;

    public DiagnosticsCounts(String appVersion, int succeededCount, int failedCount) {
        this.appVersion = appVersion;
        this.succeededCount = succeededCount;
        this.failedCount = failedCount;
    }

    /** Bit 1 of the mask takes the app's current version, bits 2 and 4 zero counts. */
    public DiagnosticsCounts(String appVersion, int succeededCount, int failedCount, int mask, DefaultConstructorMarker marker) {
        // A set bit means use the default: mask 3 with counts 9 and 4 gives the current app
        // version, 0 succeeded and 4 failed.
        this((mask & 1) != 0 ? ConfigDefaults.INSTANCE.getAppVersion() : appVersion,
                (mask & 2) != 0 ? 0 : succeededCount, (mask & 4) != 0 ? 0 : failedCount);
    }

    /** A copy with the values whose mask bit is clear replaced. */
    public static DiagnosticsCounts copy$default(DiagnosticsCounts counts, String appVersion, int succeededCount, int failedCount, int mask, Object marker) {
        // Here a set bit keeps the original, the reverse of the constructor: copy$default(c,
        // "2.0", 7, 0, 5, null) on ("1.0", 2, 3) gives ("1.0", 7, 3).
        return new DiagnosticsCounts((mask & 1) != 0 ? counts.appVersion : appVersion,
                (mask & 2) != 0 ? counts.succeededCount : succeededCount, (mask & 4) != 0 ? counts.failedCount : failedCount);
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getSucceededCount() {
        return succeededCount;
    }

    public int getFailedCount() {
        return failedCount;
    }

    public JSONObject toJson() throws JSONException {
        // JSONObject treats a null value as removing the key, so a null app version leaves only
        // the two counts.
        return new JSONObject().put("app_version", appVersion).put("succeeded", succeededCount).put("failed", failedCount);
    }

    public static DiagnosticsCounts fromJson(JSONObject json) {
        // A missing or null app_version reads back as null and a missing count as 0, so toJson's
        // output round-trips.
        return new DiagnosticsCounts(json.isNull("app_version") ? null : json.optString("app_version"),
                json.optInt("succeeded"), json.optInt("failed"));
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DiagnosticsCounts)) {
            return false;
        }
        DiagnosticsCounts counts = (DiagnosticsCounts) other;
        // Objects.equals lets two counts with null versions compare equal; hashCode hashes the
        // same three fields.
        return Objects.equals(appVersion, counts.appVersion) && succeededCount == counts.succeededCount && failedCount == counts.failedCount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(appVersion, succeededCount, failedCount);
    }

    @Override
    public String toString() {
        return "DiagnosticsCounts(appVersion=" + appVersion + ", succeededCount=" + succeededCount + ", failedCount=" + failedCount + ")";
    }
}
