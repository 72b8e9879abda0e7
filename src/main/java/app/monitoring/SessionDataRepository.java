/*
 * Connects stored per-session analytics to the session-data controller contract.
 * collectSessionData fetches analytics for the given ids from the store, waits for the retrieval
 * to finish, converts each record to JSON with the mapper and returns the results keyed by session
 * id under the label sra. dropSessionData asks the store to delete the data of the matching
 * sessions.
 */
package app.monitoring;

import sessiondata.FeatureDataController;

import kotlin.ranges.RangesKt;

import app.session4.FeatureData;

import util.Logger;

import report.ReportPart;

import conversion.Converter;

import app.fileops.IdFilter;

import kotlin.Pair;
import kotlin.TuplesKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

public final class SessionDataRepository implements FeatureDataController {
    private final Converter dataMapper;
    private final SessionDataStore dataStore;

    public SessionDataRepository(SessionDataStore dataStore, Converter dataMapper) {
        Intrinsics.checkNotNullParameter(dataStore, "dataStore");
        Intrinsics.checkNotNullParameter(dataMapper, "dataMapper");
        this.dataStore = dataStore;
        this.dataMapper = dataMapper;
    }

    @Override
    public Map collectSessionData(List sessionsIds) throws InterruptedException, ExecutionException {
        Intrinsics.checkNotNullParameter(sessionsIds, "sessionsIds");
        Logger.info("[Monitoring] Collecting session data for sessions " + sessionsIds, "IBG-SR");
        // get() blocks the calling thread until the store finishes; an interruption or a failed
        // retrieval surfaces as the declared exceptions.
        Object retrieved = this.dataStore.retrieve(new AnalyticsDataHolder(), new IdFilter(sessionsIds)).get();
        Intrinsics.checkNotNullExpressionValue(retrieved, "dataStore.retrieve(\n    \u2026sionsIds)\n        ).get()");
        // Null entries are dropped, so the map can hold fewer entries than ids were requested.
        Iterable analyticsList = CollectionsKt.filterNotNull((Iterable) retrieved);
        // Capacity is sized from the record count with a floor of 16. For example, 3 records give
        // a map capacity of 4, which is raised to 16.
        Map sessionData = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(analyticsList, 10)), 16));
        for (SRAnalytics analytics : (Iterable<SRAnalytics>) analyticsList) {
            Pair pair = TuplesKt.to(analytics.getSessionId(), new FeatureData("sra", (JSONObject) this.dataMapper.convert(analytics)));
            // If two records share a session id, the later one replaces the earlier value, and the
            // key keeps its first position in iteration order.
            sessionData.put(pair.getFirst(), pair.getSecond());
        }
        return sessionData;
    }

    @Override
    public void dropSessionData(List sessionsIds) {
        Intrinsics.checkNotNullParameter(sessionsIds, "sessionsIds");
        Logger.info("[Monitoring] Dropping session data for sessions " + sessionsIds, "IBG-SR");
        this.dataStore.deleteSpans(new IdFilter(sessionsIds));
    }

    @Override
    public ReportPart createReportPart(String sessionId) {
        // Delegates to the interface's default implementation.
        return FeatureDataController.DefaultImpls.createReportPart(this, sessionId);
    }
}
