/*
 * Refreshes a session's cache model with that session's app flows from the repository, capped at
 * the configured flow limit. When the cap cuts the list, the newest flows by timestamp are kept,
 * and the model's counters record the original total and how many were dropped. When it does not
 * cut, the counters are left untouched. Counters are updated before the trimmed list is stored on
 * the model.
 */
package app.session5;

import kotlin.comparisons.ComparisonsKt;

import kotlin.jvm.internal.Intrinsics;

import config.AppFlowConfiguration;
import flow.AppFlow;
import app.model.CounterModel;
import app.model.SessionModel;
import app.serialization.SessionUpdateCallback;
import apm.flow.storage.AppFlowRepository;

import java.util.Comparator;
import java.util.List;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

public final class SessionCacheUpdater implements SessionUpdateCallback {
    private final AppFlowConfiguration configurationProvider;
    private final AppFlowRepository handler;

    public SessionCacheUpdater(AppFlowRepository handler, AppFlowConfiguration configurationProvider) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        Intrinsics.checkNotNullParameter(configurationProvider, "configurationProvider");
        this.handler = handler;
        this.configurationProvider = configurationProvider;
    }

    // When the list exceeds the limit, keeps the first flows by descending timestamp.
    private final List<AppFlow> trimToLimit(List<AppFlow> list, int limit) {
        List<AppFlow> overLimit;
        // Example: limit 3 with flows at times 5, 9, 1 and 7 gives 9, 7, 5. A list no longer than
        // the limit, even an empty one, comes back as the same instance in its original order. A
        // negative limit makes take throw.
        if (list.size() > limit) {
            overLimit = list;
        } else {
            overLimit = null;
        }
        if (overLimit != null) {
            List<AppFlow> sorted = CollectionsKt.sortedWith(overLimit, new CacheEntryComparator());
            if (sorted != null) {
                List<AppFlow> limited = CollectionsKt.take(sorted, limit);
                if (limited != null) {
                    list = limited;
                }
            }
        }
        return list;
    }

    /**
     * Returns Unit only when counters exist and the list was shortened, and null otherwise;
     * onUpdate ignores the result. Example: 10 flows trimmed to 4 sets the total to 10 and the
     * dropped count to 6.
     */
    private final Unit applyTrim(CounterModel counters, int trimmedSize, int originalSize) {
        CounterModel trimmedCounters;
        Unit result = null;
        if (counters != null) {
            if (trimmedSize >= originalSize) {
                trimmedCounters = null;
            } else {
                trimmedCounters = counters;
            }
            if (trimmedCounters != null) {
                trimmedCounters.setTotalFlowCount(originalSize);
                trimmedCounters.setDroppedFlowCount(originalSize - trimmedSize);
                result = Unit.INSTANCE;
            }
        }
        return result;
    }

    @Override
    public void onUpdate(String sessionId, SessionModel sessionCacheModel) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Intrinsics.checkNotNullParameter(sessionCacheModel, "sessionCacheModel");
        List<AppFlow> flows = this.handler.getFlows(sessionId);
        List<AppFlow> trimmedFlows = trimToLimit(flows, this.configurationProvider.getFlowLimit());
        // Sizes are compared rather than contents, so any shortening counts as a trim.
        applyTrim(sessionCacheModel.getCounterModel(), trimmedFlows.size(), flows.size());
        sessionCacheModel.setAppFlows(trimmedFlows);
    }

    // Orders flows by descending timestamp.
    public static final class CacheEntryComparator implements Comparator<AppFlow> {
        @Override
        public final int compare(AppFlow first, AppFlow second) {
            // The arguments are swapped so that later timestamps sort first.
            return ComparisonsKt.compareValues(second.getTimestamp(), first.getTimestamp());
        }
    }
}
