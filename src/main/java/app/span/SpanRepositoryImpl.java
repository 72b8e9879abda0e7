/*
 * Stores fragment spans per session and keeps each session's dropped-span metadata in step with
 * the store. saveSpan adds a span, getSpans returns a session's records with later events
 * attached, dropSessionSpans empties one session, and clearAll empties both the store and the
 * metadata. reportDroppedSpans is the shared bookkeeping step: it records a diff, holds the
 * session to the configured span limit, notes any positive count the store returns, then purges
 * records past the retention age. getSpans, clearAll and saveSpan run inside a lock on this
 * instance; dropSessionSpans does not.
 */
package app.span;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import app.prefs.ConfigurationProvider;
import app.storage.EventQuery;
import app.storage.RecordStore;

import app.netlog.NetworkLogFlusher;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import app.logging.Logger;

import app.model.SpanRecord;

public final class SpanRepositoryImpl implements SpanRepository {

    /*fields*/
    private final RecordStore fragmentSpansCache;
    private final EventQuery fragmentSpansEventsCache;
    private final NetworkLogFlusher sessionMetaDataCache;
    private final ConfigurationProvider apmConfigurationProvider;
    private final Logger apmLogger;

    /*constructors*/
    public SpanRepositoryImpl(
            RecordStore fragmentSpansCacheHandler,
            EventQuery fragmentSpansEventsCacheHandler,
            NetworkLogFlusher sessionMetaDataCacheHandler,
            ConfigurationProvider apmConfigurationProvider,
            Logger apmLogger
    ) {
        Intrinsics.checkNotNullParameter(fragmentSpansCacheHandler, "fragmentSpansCacheHandler");
        Intrinsics.checkNotNullParameter(fragmentSpansEventsCacheHandler, "fragmentSpansEventsCacheHandler");
        Intrinsics.checkNotNullParameter(sessionMetaDataCacheHandler, "sessionMetaDataCacheHandler");
        Intrinsics.checkNotNullParameter(apmConfigurationProvider, "apmConfigurationProvider");
        Intrinsics.checkNotNullParameter(apmLogger, "apmLogger");
        this.fragmentSpansCache = fragmentSpansCacheHandler;
        this.fragmentSpansEventsCache = fragmentSpansEventsCacheHandler;
        this.sessionMetaDataCache = sessionMetaDataCacheHandler;
        this.apmConfigurationProvider = apmConfigurationProvider;
        this.apmLogger = apmLogger;
    }

    /*private*/
    private void reportDroppedSpans(String sessionId, int diff) {
        // The diff is recorded first: saveSpan passes 0, while dropSessionSpans passes the number
        // of spans it has just removed.
        sessionMetaDataCache.recordDroppedSpans(sessionId, diff);
        // A null result, or one of 0 or below, leaves the dropped count untouched; a result of 3
        // sets the dropped count to 3 and logs it.
        Number result = fragmentSpansCache.lookupCount(sessionId, apmConfigurationProvider.getSpanLimit());
        if (result != null) {
            Integer dropped = result.intValue() > 0 ? Integer.valueOf(result.intValue()) : null;
            if (dropped != null) {
                this.sessionMetaDataCache.setDroppedCount(sessionId, dropped.intValue());
                this.apmLogger.log("Fragment spans dropped count: " + dropped);
            }
        }

        // Purging by retention age runs on every call, whether or not anything was dropped.
        fragmentSpansCache.purgeOlderThan(apmConfigurationProvider.getRetentionAge());
    }

    /*overrides*/
    @Override
    public List<SpanRecord> getSpans(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        List<SpanRecord> value;
        synchronized (this) {
            List<SpanRecord> result = fragmentSpansCache.findByName(sessionId);
            // An empty store result goes to the else branch, so the caller gets Kotlin's shared
            // empty list instead of the store's list.
            List<SpanRecord> spanRecords = !result.isEmpty() ? result : null;
            if (spanRecords != null) {
                for (SpanRecord it : spanRecords) {
                    // Each record's own span list is extended in place with the events listed
                    // since its timestamp, so the returned records already carry their events.
                    List<SpanRecord.SpanEvent> events = fragmentSpansEventsCache.listSince(it.getTimestamp());
                    it.getSpans().addAll(events);
                }
                value = spanRecords;
            } else {
                value = CollectionsKt.emptyList();
            }
            return value;
        }
    }

    @Override
    public void clearAll() {
        synchronized (this) {
            fragmentSpansCache.flush();
            sessionMetaDataCache.clear();
            Unit unit = Unit.INSTANCE;
        }
    }

    @Override
    public void saveSpan(String sessionId, SpanRecord span) {
        synchronized (this) {
            // Adding and trimming share one lock, so another save or read cannot run between the
            // two steps.
            fragmentSpansCache.add(sessionId, span);
            reportDroppedSpans(sessionId, 0);
        }
    }

    @Override
    public void dropSessionSpans(String sessionId) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        // The session's spans are counted, then only they are dropped (the store keeps none of
        // them past a limit of 0); the other sessions' spans stay.
        int count = fragmentSpansCache.countByName(sessionId);
        fragmentSpansCache.lookupCount(sessionId, 0);
        // A count of 0 reports nothing; four removed spans would report a diff of 4.
        Integer dropped = count > 0 ? Integer.valueOf(count) : null;
        if (dropped != null) {
            reportDroppedSpans(sessionId, dropped.intValue());
        }
    }

}
