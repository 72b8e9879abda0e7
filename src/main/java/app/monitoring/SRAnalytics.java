/*
 * Holds one session's recording counters, drop counts, a storage-violation flag, an error set and
 * a sampling flag, and converts them to and from JSON. onShow writes each field under a snake_case
 * key. Parser.fromJson reads the same keys back: it starts from a record with zeros, false and an
 * empty error set, then overwrites only the keys present. The counters and flags change through
 * setters, while the session id and the error-set reference are fixed at construction, though the
 * set's contents can still change in place. equals, hashCode, toString and copy cover all twelve
 * instance fields.
 */
package app.monitoring;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.fileops.JsonProvider;

import util.JsonUtilsKt;

import java.util.LinkedHashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import inline.KotlinResult;
import kotlin.ResultKt;

public final class SRAnalytics implements JsonProvider {
    public static final Companion Companion = new Companion(null);
    private boolean aggregateStorageViolation;
    /**
     * Held by reference: the constructor and copy keep the passed set, and fromJson adds parsed
     * errors into it in place. Records built from the same set therefore see each other's changes.
     */
    private final Set errors;
    private long ibgLogsCount;
    private boolean isSDKSampled;
    private long networkLogsCount;
    private long samplingDrops;
    private long screenshotsCount;
    private long screenshotsMetadataCount;
    private long screenshotsStorageViolationDrops;
    private final String sessionId;
    private long sessionStorageViolationDrops;
    private long userStepsCount;

    /**
     * sessionId and errors must be non-null. The numbers are stored as given with no range checks,
     * so a negative count is kept unchanged.
     */
    public SRAnalytics(String sessionId, long ibgLogsCount, long networkLogsCount, long userStepsCount, long screenshotsMetadataCount, long screenshotsCount, long samplingDrops, long sessionStorageViolationDrops, long screenshotsStorageViolationDrops, boolean aggregateStorageViolation, Set errors, boolean isSDKSampled) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(errors, "errors");
        this.sessionId = sessionId;
        this.ibgLogsCount = ibgLogsCount;
        this.networkLogsCount = networkLogsCount;
        this.userStepsCount = userStepsCount;
        this.screenshotsMetadataCount = screenshotsMetadataCount;
        this.screenshotsCount = screenshotsCount;
        this.samplingDrops = samplingDrops;
        this.sessionStorageViolationDrops = sessionStorageViolationDrops;
        this.screenshotsStorageViolationDrops = screenshotsStorageViolationDrops;
        this.aggregateStorageViolation = aggregateStorageViolation;
        this.errors = errors;
        this.isSDKSampled = isSDKSampled;
    }

    /**
     * Each set bit in mask keeps the source record's field instead of the passed argument. For
     * example, mask 4094 sets bits 2 through 2048 and keeps every field except sessionId, which
     * gives a copy under a new id. The marker argument is ignored.
     */
    public static /* synthetic */ SRAnalytics copy$default(SRAnalytics analytics, String sessionId, long ibgLogsCount, long networkLogsCount, long userStepsCount, long screenshotsMetadataCount, long screenshotsCount, long samplingDrops, long sessionStorageViolationDrops, long screenshotsStorageViolationDrops, boolean aggregateStorageViolation, Set errors, boolean isSDKSampled, int mask, Object marker) {
        return analytics.copy((mask & 1) != 0 ? analytics.sessionId : sessionId, (mask & 2) != 0 ? analytics.ibgLogsCount : ibgLogsCount, (mask & 4) != 0 ? analytics.networkLogsCount : networkLogsCount, (mask & 8) != 0 ? analytics.userStepsCount : userStepsCount, (mask & 16) != 0 ? analytics.screenshotsMetadataCount : screenshotsMetadataCount, (mask & 32) != 0 ? analytics.screenshotsCount : screenshotsCount, (mask & 64) != 0 ? analytics.samplingDrops : samplingDrops, (mask & 128) != 0 ? analytics.sessionStorageViolationDrops : sessionStorageViolationDrops, (mask & 256) != 0 ? analytics.screenshotsStorageViolationDrops : screenshotsStorageViolationDrops, (mask & 512) != 0 ? analytics.aggregateStorageViolation : aggregateStorageViolation, (mask & 1024) != 0 ? analytics.errors : errors, (mask & 2048) != 0 ? analytics.isSDKSampled : isSDKSampled);
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    /**
     * Builds a new record but passes the errors set on without duplicating it, so the copy shares
     * it with whatever set was supplied.
     */
    public final SRAnalytics copy(String sessionId, long ibgLogsCount, long networkLogsCount, long userStepsCount, long screenshotsMetadataCount, long screenshotsCount, long samplingDrops, long sessionStorageViolationDrops, long screenshotsStorageViolationDrops, boolean aggregateStorageViolation, Set errors, boolean isSDKSampled) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(errors, "errors");
        return new SRAnalytics(sessionId, ibgLogsCount, networkLogsCount, userStepsCount, screenshotsMetadataCount, screenshotsCount, samplingDrops, sessionStorageViolationDrops, screenshotsStorageViolationDrops, aggregateStorageViolation, errors, isSDKSampled);
    }

    @Override
    public JSONObject onShow() {
        Object result;
        // Any Throwable raised while filling the object is caught here instead of reaching the
        // caller.
        try {
            JSONObject json = new JSONObject();
            // These keys are the same ones Parser.fromJson reads, so the two methods must change
            // together.
            json.put("session_id", this.sessionId);
            json.put("ibg_logs_count", this.ibgLogsCount);
            json.put("network_logs_count", this.networkLogsCount);
            json.put("user_steps_count", this.userStepsCount);
            json.put("screenshots_metadata_count", this.screenshotsMetadataCount);
            json.put("screenshots_count", this.screenshotsCount);
            json.put("sampling_drops", this.samplingDrops);
            json.put("session_storage_violation_drops", this.sessionStorageViolationDrops);
            json.put("screenshots_storage_violation_drops", this.screenshotsStorageViolationDrops);
            json.put("aggregate_storage_violation", this.aggregateStorageViolation);
            // The set is wrapped in a JSONArray, so it serializes as a list of its elements in the
            // set's iteration order.
            json.put("errors", new JSONArray(this.errors));
            json.put("sdk_sampled", this.isSDKSampled);
            result = KotlinResult.b(json);
        } catch (Throwable error) {
            result = KotlinResult.b(ResultKt.createFailure(error));
        }
        if (KotlinResult.g(result)) {
            result = null;
        }
        return (JSONObject) result;
    }

    public final void setAggregateStorageViolation(boolean aggregateStorageViolation) {
        this.aggregateStorageViolation = aggregateStorageViolation;
    }

    /**
     * The setters overwrite without validation; fromJson relies on them to fill a freshly
     * defaulted record one key at a time.
     */
    public final void setIbgLogsCount(long ibgLogsCount) {
        this.ibgLogsCount = ibgLogsCount;
    }

    public final void setNetworkLogsCount(long networkLogsCount) {
        this.networkLogsCount = networkLogsCount;
    }

    public final void setSamplingDrops(long samplingDrops) {
        this.samplingDrops = samplingDrops;
    }

    public final void setSdkSampled(boolean isSDKSampled) {
        this.isSDKSampled = isSDKSampled;
    }

    public final void setScreenshotsCount(long screenshotsCount) {
        this.screenshotsCount = screenshotsCount;
    }

    public final void setScreenshotsMetadataCount(long screenshotsMetadataCount) {
        this.screenshotsMetadataCount = screenshotsMetadataCount;
    }

    public final void setScreenshotsStorageViolationDrops(long screenshotsStorageViolationDrops) {
        this.screenshotsStorageViolationDrops = screenshotsStorageViolationDrops;
    }

    public final void setSessionStorageViolationDrops(long sessionStorageViolationDrops) {
        this.sessionStorageViolationDrops = sessionStorageViolationDrops;
    }

    public final void setUserStepsCount(long userStepsCount) {
        this.userStepsCount = userStepsCount;
    }

    @Override
    public String toString() {
        return "SRAnalytics(sessionId=" + this.sessionId + ", ibgLogsCount=" + this.ibgLogsCount + ", networkLogsCount=" + this.networkLogsCount + ", userStepsCount="
                + this.userStepsCount + ", screenshotsMetadataCount=" + this.screenshotsMetadataCount + ", screenshotsCount=" + this.screenshotsCount + ", samplingDrops=" + this.samplingDrops
                + ", sessionStorageViolationDrops=" + this.sessionStorageViolationDrops + ", screenshotsStorageViolationDrops=" + this.screenshotsStorageViolationDrops
                + ", aggregateStorageViolation=" + this.aggregateStorageViolation + ", errors=" + this.errors + ", isSDKSampled=" + this.isSDKSampled + ")";
    }

    @Override
    public int hashCode() {
        int screenshotsStorageViolationDropsHash = Long.hashCode(this.screenshotsStorageViolationDrops);
        int sessionStorageViolationDropsHash = Long.hashCode(this.sessionStorageViolationDrops);
        int samplingDropsHash = Long.hashCode(this.samplingDrops);
        int screenshotsCountHash = Long.hashCode(this.screenshotsCount);
        int screenshotsMetadataCountHash = Long.hashCode(this.screenshotsMetadataCount);
        int userStepsCountHash = Long.hashCode(this.userStepsCount);
        int networkLogsCountHash = Long.hashCode(this.networkLogsCount);
        int ibgLogsCountHash = Long.hashCode(this.ibgLogsCount);
        int sessionIdHash = this.sessionId.hashCode();
        boolean aggregate = this.aggregateStorageViolation;
        int errorsHash = this.errors.hashCode();
        boolean sampled = this.isSDKSampled;
        // Combines the twelve field hashes in declaration order with the usual multiplier 31,
        // booleans counting as 1 or 0. The session id's hash is multiplied by 31 eleven times, and
        // int overflow wraps silently. The result stays consistent with equals, which compares the
        // same fields.
        return (((((((((((((((((((((sessionIdHash * 31) + ibgLogsCountHash) * 31) + networkLogsCountHash) * 31) + userStepsCountHash) * 31) + screenshotsMetadataCountHash) * 31) + screenshotsCountHash) * 31) + samplingDropsHash) * 31) + sessionStorageViolationDropsHash) * 31) + screenshotsStorageViolationDropsHash) * 31) + (aggregate ? 1 : 0)) * 31) + errorsHash) * 31) + (sampled ? 1 : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SRAnalytics)) {
            return false;
        }
        SRAnalytics analytics = (SRAnalytics) other;
        // The errors sets are compared by content, so two records whose sets hold the same
        // elements in a different iteration order are still equal.
        if (!Intrinsics.areEqual(this.sessionId, analytics.sessionId) || this.ibgLogsCount != analytics.ibgLogsCount || this.networkLogsCount != analytics.networkLogsCount || this.userStepsCount != analytics.userStepsCount || this.screenshotsMetadataCount != analytics.screenshotsMetadataCount || this.screenshotsCount != analytics.screenshotsCount || this.samplingDrops != analytics.samplingDrops || this.sessionStorageViolationDrops != analytics.sessionStorageViolationDrops || this.screenshotsStorageViolationDrops != analytics.screenshotsStorageViolationDrops || this.aggregateStorageViolation != analytics.aggregateStorageViolation || !Intrinsics.areEqual(this.errors, analytics.errors) || this.isSDKSampled != analytics.isSDKSampled) {
            return false;
        }
        return true;
    }

    /**
     * Has no members besides its constructors; it exists only to back the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    // Bits of mask select the default value for the matching argument.
    public /* synthetic */ SRAnalytics(String sessionId, long ibgLogsCount, long networkLogsCount, long userStepsCount, long screenshotsMetadataCount, long screenshotsCount, long samplingDrops, long sessionStorageViolationDrops, long screenshotsStorageViolationDrops, boolean aggregateStorageViolation, Set errors, boolean isSDKSampled, int mask, DefaultConstructorMarker marker) {
        // Bit 1, sessionId, has no default, so the id is always passed through. fromJson uses mask
        // 4094, which sets bits 2 through 2048. Every counter therefore becomes 0, both booleans
        // false and errors a new empty LinkedHashSet, whatever values were passed.
        this(sessionId, (mask & 2) != 0 ? 0 : ibgLogsCount, (mask & 4) != 0 ? 0 : networkLogsCount, (mask & 8) != 0 ? 0 : userStepsCount, (mask & 16) != 0 ? 0 : screenshotsMetadataCount, (mask & 32) != 0 ? 0 : screenshotsCount, (mask & 64) != 0 ? 0 : samplingDrops, (mask & 128) != 0 ? 0 : sessionStorageViolationDrops, (mask & 256) == 0 ? screenshotsStorageViolationDrops : 0, (mask & 512) != 0 ? false : aggregateStorageViolation, (mask & 1024) != 0 ? new LinkedHashSet() : errors, (mask & 2048) == 0 ? isSDKSampled : false);
    }

    public static final class Parser {
        /**
         * Stateless singleton, reached only through INSTANCE.
         */
        public static final Parser INSTANCE = new Parser();

        private Parser() {
        }

        public final SRAnalytics fromJson(JSONObject json) {
            Object result;
            Intrinsics.checkNotNullParameter(json, "json");
            // Exceptions during parsing are caught here instead of propagating to the caller.
            try {
                SRAnalytics analytics = null;
                // A record is created only when session_id is present. Without it, analytics stays
                // null, every later setter is skipped and the parse yields null.
                JSONObject sessionIdJson = json.has("session_id") ? json : null;
                String sessionId;
                if (!(sessionIdJson == null || (sessionId = sessionIdJson.optString("session_id")) == null)) {
                    analytics = new SRAnalytics(sessionId, 0, 0, 0, 0, 0, 0, 0, 0, false, null, false, 4094, null);
                }
                JSONObject ibgLogsJson = json.has("ibg_logs_count") ? json : null;
                if (ibgLogsJson != null) {
                    // optLong yields 0 when the value cannot be read as a number, so a malformed
                    // count is stored as 0 instead of failing the parse. The same holds for the
                    // counters below.
                    long ibgLogsCount = ibgLogsJson.optLong("ibg_logs_count");
                    if (analytics != null) {
                        analytics.setIbgLogsCount(ibgLogsCount);
                    }
                }
                JSONObject networkLogsJson = json.has("network_logs_count") ? json : null;
                if (networkLogsJson != null) {
                    long networkLogsCount = networkLogsJson.optLong("network_logs_count");
                    if (analytics != null) {
                        analytics.setNetworkLogsCount(networkLogsCount);
                    }
                }
                JSONObject userStepsJson = json.has("user_steps_count") ? json : null;
                if (userStepsJson != null) {
                    long userStepsCount = userStepsJson.optLong("user_steps_count");
                    if (analytics != null) {
                        analytics.setUserStepsCount(userStepsCount);
                    }
                }
                JSONObject screenshotsMetadataJson = json.has("screenshots_metadata_count") ? json : null;
                if (screenshotsMetadataJson != null) {
                    long screenshotsMetadataCount = screenshotsMetadataJson.optLong("screenshots_metadata_count");
                    if (analytics != null) {
                        analytics.setScreenshotsMetadataCount(screenshotsMetadataCount);
                    }
                }
                JSONObject screenshotsJson = json.has("screenshots_count") ? json : null;
                if (screenshotsJson != null) {
                    long screenshotsCount = screenshotsJson.optLong("screenshots_count");
                    if (analytics != null) {
                        analytics.setScreenshotsCount(screenshotsCount);
                    }
                }
                JSONObject samplingDropsJson = json.has("sampling_drops") ? json : null;
                if (samplingDropsJson != null) {
                    long samplingDrops = samplingDropsJson.optLong("sampling_drops");
                    if (analytics != null) {
                        analytics.setSamplingDrops(samplingDrops);
                    }
                }
                JSONObject sessionStorageJson = json.has("session_storage_violation_drops") ? json : null;
                if (sessionStorageJson != null) {
                    long sessionStorageViolationDrops = sessionStorageJson.optLong("session_storage_violation_drops");
                    if (analytics != null) {
                        analytics.setSessionStorageViolationDrops(sessionStorageViolationDrops);
                    }
                }
                JSONObject screenshotsStorageJson = json.has("screenshots_storage_violation_drops") ? json : null;
                if (screenshotsStorageJson != null) {
                    long screenshotsStorageViolationDrops = screenshotsStorageJson.optLong("screenshots_storage_violation_drops");
                    if (analytics != null) {
                        analytics.setScreenshotsStorageViolationDrops(screenshotsStorageViolationDrops);
                    }
                }
                JSONObject aggregateStorageJson = json.has("aggregate_storage_violation") ? json : null;
                if (aggregateStorageJson != null) {
                    // optBoolean yields false when the value cannot be read as a boolean.
                    boolean aggregateStorageViolation = aggregateStorageJson.optBoolean("aggregate_storage_violation");
                    if (analytics != null) {
                        analytics.setAggregateStorageViolation(aggregateStorageViolation);
                    }
                }
                // Parsed errors are merged into the new record's empty set rather than replacing
                // it. A missing errors value, or one that is not an array, leaves the set empty.
                JSONArray errorsArray = json.optJSONArray("errors");
                if (errorsArray != null) {
                    Set parsedErrors = JsonUtilsKt.toStringSet(errorsArray);
                    if (parsedErrors != null) {
                        if (analytics != null) {
                            Set currentErrors = analytics.getErrors();
                            if (currentErrors != null) {
                                currentErrors.addAll(parsedErrors);
                            }
                        }
                    }
                }
                JSONObject sdkSampledJson = json.has("sdk_sampled") ? json : null;
                if (sdkSampledJson != null) {
                    boolean sdkSampled = sdkSampledJson.optBoolean("sdk_sampled");
                    if (analytics != null) {
                        analytics.setSdkSampled(sdkSampled);
                    }
                }
                // Either the filled record or null, when session_id was absent, becomes the
                // success value.
                result = KotlinResult.b(analytics);
            } catch (Throwable error) {
                result = KotlinResult.b(ResultKt.createFailure(error));
            }
            if (KotlinResult.g(result)) {
                result = null;
            }
            return (SRAnalytics) result;
        }
    }

    public final long getIbgLogsCount() {
        return this.ibgLogsCount;
    }

    public final long getNetworkLogsCount() {
        return this.networkLogsCount;
    }

    public final long getSamplingDrops() {
        return this.samplingDrops;
    }

    public final long getScreenshotsCount() {
        return this.screenshotsCount;
    }

    public final long getScreenshotsMetadataCount() {
        return this.screenshotsMetadataCount;
    }

    public final long getScreenshotsStorageViolationDrops() {
        return this.screenshotsStorageViolationDrops;
    }

    public final long getSessionStorageViolationDrops() {
        return this.sessionStorageViolationDrops;
    }

    public final long getUserStepsCount() {
        return this.userStepsCount;
    }

    public final boolean getAggregateStorageViolation() {
        return this.aggregateStorageViolation;
    }

    /**
     * Returns the live set, not a copy; fromJson adds parsed errors through this getter, and
     * callers may do the same.
     */
    public final Set getErrors() {
        return this.errors;
    }

    public final boolean isSDKSampled() {
        return this.isSDKSampled;
    }
}
