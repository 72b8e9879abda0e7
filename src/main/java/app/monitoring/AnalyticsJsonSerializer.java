/*
 * Turns an SRAnalytics snapshot into a compact JSONObject with short keys, reached through the
 * Converter interface. convert casts its argument and hands it to toJson. toJson first builds the
 * list of drop reasons, then writes the per-type counters, their total, the drop counters and the
 * error codes.
 */
package app.monitoring;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import conversion.Converter;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AnalyticsJsonSerializer implements Converter {
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    @Override
    public Object convert(Object obj) {
        return toJson((SRAnalytics) obj);
    }

    public JSONObject toJson(SRAnalytics from) {
        try {
            Intrinsics.checkNotNullParameter(from, "from");
            JSONObject json = new JSONObject();
            JSONArray dropReasons = buildDropReasons(from);
            // An empty reasons array becomes null, so the "dd" key is left out entirely rather
            // than written as [].
            if (dropReasons.length() == 0) {
                dropReasons = null;
            }
            if (dropReasons != null) {
                json.put("dd", dropReasons);
            }
            json.put("il", from.getIbgLogsCount());
            json.put("nl", from.getNetworkLogsCount());
            json.put("ul", from.getUserStepsCount());
            json.put("sml", from.getScreenshotsMetadataCount());
            // "t" is the sum of the four log counters only. For example, 2 IBG logs, 3 network
            // logs, 1 user step and 4 screenshot metadata entries give 10; "st" is not part of the
            // total.
            json.put("t", from.getIbgLogsCount() + from.getNetworkLogsCount() + from.getUserStepsCount() + from.getScreenshotsMetadataCount());
            json.put("st", from.getScreenshotsCount());
            json.put("s", from.getSamplingDrops());
            json.put("ss", from.getSessionStorageViolationDrops());
            json.put("sss", from.getScreenshotsStorageViolationDrops());
            json.put("e", new JSONArray(from.getErrors()));
            return json;
        } catch (Throwable throwable) {
            // Any throwable, including the checked JSONException that put may raise, leaves toJson
            // unchanged. sneakyThrow never returns, and the throw keyword here only satisfies the
            // compiler.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (JSONException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Reasons are appended in a fixed order, and each appears at most once however large its
     * counter is. DiskSize and SDKSampled come from boolean flags rather than counters.
     */
    private final JSONArray buildDropReasons(SRAnalytics from) {
        JSONArray reasons = new JSONArray();
        if (from.getSamplingDrops() > 0) {
            reasons.put("Sampling");
        }
        if (from.getSessionStorageViolationDrops() > 0) {
            reasons.put("SessionSize");
        }
        if (from.getAggregateStorageViolation()) {
            reasons.put("DiskSize");
        }
        if (from.getScreenshotsStorageViolationDrops() > 0) {
            reasons.put("ScreenshotsSize");
        }
        if (from.isSDKSampled()) {
            reasons.put("SDKSampled");
        }
        return reasons;
    }
}
