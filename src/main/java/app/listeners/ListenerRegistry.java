/*
 * Keeps a process-wide set of listeners behind a single INSTANCE. Adding the same listener twice
 * keeps one entry.
 */
package app.listeners;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class ListenerRegistry {

    public static final ListenerRegistry INSTANCE = new ListenerRegistry();
    private static final Set listeners;
    /**
     * Built lazily, so ExecutorHolder is not touched until the executor is first read.
     */
    private static final Lazy executor;

    static {
        HashSet hashSet = new HashSet();
        Set set = hashSet;
        // The synchronized wrapper makes each add and remove atomic across threads.
        listeners = Collections.synchronizedSet(set);
        executor = LazyKt.lazy(ExecutorSupplier.INSTANCE);
    }

    private ListenerRegistry() {
    }

    public final void addListener(Listener listener) {
        Collection col = listeners;
        col.add(listener);
    }

    public final void removeListener(Listener listener) {
        Collection col = listeners;
        col.remove(listener);
    }

}
