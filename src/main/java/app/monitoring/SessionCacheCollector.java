/*
 * Removes stored monitoring spans whose session is no longer in the session cache. invoke collects
 * the ids of the cached sessions and passes a selector to dataStore.deleteSpans. When run against
 * the store's directory, the selector returns each SessionDirectory whose session id is absent
 * from that list and logs the ids it chose.
 */
package app.monitoring;

import app.fileops.SpansSelector;

import app.logging.ExecutableTask;

import app.session4.Session;

import selvito.CacheManager;

import util.Logger;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class SessionCacheCollector implements ExecutableTask {
    private final SessionDataStore dataStore;
    private final CacheManager sessionCacheManager;

    public SessionCacheCollector(CacheManager sessionCacheManager, SessionDataStore dataStore) {
        Intrinsics.checkNotNullParameter(sessionCacheManager, "sessionCacheManager");
        Intrinsics.checkNotNullParameter(dataStore, "dataStore");
        this.sessionCacheManager = sessionCacheManager;
        this.dataStore = dataStore;
    }

    @Override
    public void invoke() {
        Logger.debug("[Monitoring] Garbage collector running...", "IBG-SR");
        CacheManager cacheManager = this.sessionCacheManager;
        // Fetches cached sessions using the manager's default arguments, then keeps only their
        // ids.
        Iterable iterable = CacheManager.DefaultImpls.getSessions$default(cacheManager, null, null, 3, null);
        Collection destination = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        Iterator it = iterable.iterator();
        while (it.hasNext()) {
            destination.add(((Session) it.next()).getId());
        }
        List cachedSessionsIds = (List) destination;
        Logger.info("[Monitoring] Found sessions " + cachedSessionsIds + " in cache", "IBG-SR");
        // The selector keeps the id list taken at this moment. deleteSpans may apply it later
        // against whatever spans exist by then.
        SpansSelector spansSelector = directory -> filterIrrelevantDirectories(cachedSessionsIds, (OldSpansDirectory) directory);
        this.dataStore.deleteSpans(spansSelector);
    }

    private static final List filterIrrelevantDirectories(List cachedSessionsIds, OldSpansDirectory directory) {
        Intrinsics.checkNotNullParameter(cachedSessionsIds, "$cachedSessionsIds");
        Intrinsics.checkNotNullParameter(directory, "directory");
        Iterable sessionDirectories = directory.getSpans();
        Collection destination = new ArrayList();
        // For example, with cached ids [a, b] and spans for a and c, only c is selected. An empty
        // cache selects every span.
        for (Object entry : sessionDirectories) {
            // Every span entry is cast to SessionDirectory; an entry of another type fails with
            // ClassCastException.
            if (!cachedSessionsIds.contains(((SessionDirectory) entry).getSessionId())) {
                destination.add(entry);
            }
        }
        List irrelevantDirectories = (List) destination;
        StringBuilder sb = new StringBuilder().append("[Monitoring] Deduced irrelevant directories ");
        Iterable irrelevantIterable = irrelevantDirectories;
        Collection irrelevantIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(irrelevantIterable, 10));
        Iterator iterator = irrelevantIterable.iterator();
        while (iterator.hasNext()) {
            irrelevantIds.add(((SessionDirectory) iterator.next()).getSessionId());
        }
        // Only the session ids of the selected directories are logged, not the directory objects.
        Logger.info(sb.append((List) irrelevantIds).toString(), "IBG-SR");
        return irrelevantDirectories;
    }
}
