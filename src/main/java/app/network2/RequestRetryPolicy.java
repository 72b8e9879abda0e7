/*
 * Keeps a retry count for each known upload endpoint and derives backoff delays from it. A request
 * maps to the first key pattern whose regex matches its whole URL. A request that matches no key
 * is never retried, and recording or resetting it does nothing. The counts live in one static map,
 * so all requests to the same endpoint share a single counter.
 */
package app.network2;


import kotlin.collections.MapsKt;
import app.config2.StringUtils;

import java.util.Map;
import java.util.Set;

import kotlin.TuplesKt;
import kotlin.text.Regex;

import app.network.ApiUrls;
import app.network.NetworkRequest;

public final class RequestRetryPolicy {
    public static final RequestRetryPolicy INSTANCE = new RequestRetryPolicy();
    private static final Map retryCounts;

    static {
        String str = ApiUrls.primaryApiUrl;
        // Three patterns are built by maskPattern from the primary API URL, each starting at zero.
        // The map keeps insertion order, which fixes the order in which findRetryKey tries them.
        retryCounts = MapsKt.mutableMapOf(TuplesKt.to(StringUtils.maskPattern(str + "/bugs", null), 0), TuplesKt.to(StringUtils.maskPattern(str + "/bugs/:bug_token/state_logs", ":bug_token"), 0), TuplesKt.to(StringUtils.maskPattern(str + "/bugs/:bug_token/attachments", ":bug_token"), 0));
    }

    private RequestRetryPolicy() {
    }

    public static final long getBackoffDelay(NetworkRequest networkRequest) {
        // The delay is e raised to the count plus one, truncated: count 0 gives 2, count 1 gives 7
        // and count 5 gives 403.
        return (long) Math.pow(Math.E, (double) (INSTANCE.getRetryCount(networkRequest) + 1));
    }

    public static final void recordRetry(NetworkRequest networkRequest) {
        String findRetryKey = INSTANCE.findRetryKey(networkRequest);
        if (findRetryKey != null) {
            // The key came from the map itself, so getValue finds it.
            retryCounts.put(findRetryKey, Integer.valueOf(((Number) MapsKt.getValue(retryCounts, findRetryKey)).intValue() + 1));
        }
    }

    public static final void resetRetries(NetworkRequest networkRequest) {
        String findRetryKey = INSTANCE.findRetryKey(networkRequest);
        if (findRetryKey != null) {
            retryCounts.put(findRetryKey, 0);
        }
    }

    public static final boolean shouldRetry(NetworkRequest networkRequest) {
        RequestRetryPolicy requestRetryPolicy = INSTANCE;
        // Retrying is allowed only while the count is below 6, that is, for counts 0 through 5.
        return requestRetryPolicy.hasRetryKey(networkRequest) && requestRetryPolicy.getRetryCount(networkRequest) < 6;
    }

    public final int getRetryCount(NetworkRequest networkRequest) {
        String findRetryKey = findRetryKey(networkRequest);
        if (findRetryKey != null) {
            return ((Number) MapsKt.getValue(retryCounts, findRetryKey)).intValue();
        }
        return 0;
    }

    public final String findRetryKey(NetworkRequest networkRequest) {
        String requestUrl = networkRequest.getRequestUrl();
        for (String next : (Set<String>) retryCounts.keySet()) {
            if (new Regex(next).matches(requestUrl)) {
                return next;
            }
        }
        return null;
    }

    public final boolean hasRetryKey(NetworkRequest networkRequest) {
        return findRetryKey(networkRequest) != null;
    }
}
