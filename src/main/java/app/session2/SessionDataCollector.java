/*
 * Answers which sessions are ready. It creates one SessionFlag, enabled by default, for each
 * session id and lets every registered DataHandler see that map and disable flags. It then returns
 * a map from each id to the flag's final Boolean. Handlers are held weakly in a synchronized set,
 * so one that nothing else references can be garbage collected without being removed.
 */
package app.session2;


import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import app.session.DataReadinessProvider;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;



public final class SessionDataCollector implements DataReadinessProvider {

    private final Set<DataHandler> handlers;

    public SessionDataCollector() {
        Set set = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<DataHandler, Boolean>()));
        Intrinsics.checkNotNullExpressionValue(set, "synchronizedSet(Collecti\u2026etFromMap(WeakHashMap()))");
        this.handlers = set;
    }

    private final void notifyHandlers(Map<String, SessionFlag> result) {
        // Iterating a synchronized set needs its lock held by hand. The handler callbacks run
        // under this lock, so addHandler and removeHandler calls from other threads wait until all
        // callbacks finish.
        synchronized(this.handlers) {
            Iterator data = this.handlers.iterator();

            while(data.hasNext()) {
                ((DataHandler)data.next()).onDataCollected(result);
            }

            Unit ignored = Unit.INSTANCE;
        }
    }


    public final void addHandler(DataHandler handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.handlers.add(handler);
    }

    public final void removeHandler(DataHandler handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.handlers.remove(handler);
    }

    @Override
    public Map isDataReady(List sessionIds) {
        Intrinsics.checkNotNullParameter(sessionIds, "sessionIds");
        // The capacity never drops below 16, so a list of three ids still starts with room for 16.
        Map result = new LinkedHashMap(RangesKt.coerceAtLeast(MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(sessionIds, 10)), 16));
        Iterator iterator = sessionIds.iterator();

        while(iterator.hasNext()) {
            Object sessionId = iterator.next();
            String id = (String)sessionId;
            // Duplicate ids collapse into one flag, and LinkedHashMap keeps the ids in their input
            // order.
            result.put(sessionId, new SessionFlag());
        }

        // Called even for an empty list, in which case handlers receive an empty map and the
        // result is empty.
        this.notifyHandlers(result);
        Map readiness = new LinkedHashMap(MapsKt.mapCapacity(result.size()));
        Iterator entries = result.entrySet().iterator();

        while(entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            Object key = entry.getKey();
            Object value = entry.getValue();
            // False if any handler called disable. SessionFlag has no way to re-enable, so one
            // handler's veto cannot be undone by another.
            Boolean ready = ((SessionFlag)value).isEnabled();
            readiness.put(key, ready);
        }

        return readiness;
    }
}
