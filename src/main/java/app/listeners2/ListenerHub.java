/*
 * Process-wide registry of listeners, kept in a synchronized set backed by a WeakHashMap.
 * Registering does not keep a listener alive, and garbage-collected listeners drop out without an
 * unregister call. The static register and unregister do the same work as addListener and
 * removeListener on INSTANCE. The executor is resolved lazily through ExecutorProvider.
 */
package app.listeners2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ListenerHub {
    public static final ListenerHub INSTANCE = new ListenerHub();
    private static final Set listeners;
    private static final Lazy executor;

    static {
        // Membership follows the listeners' equals and hashCode, so adding an equal listener twice
        // keeps one entry; each add or remove is synchronized on the set.
        Set set = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap()));
        Intrinsics.checkNotNullExpressionValue(set, "synchronizedSet(\n       \u2026(WeakHashMap())\n        )");
        listeners = set;
        executor = LazyKt.lazy(ExecutorProvider.INSTANCE);
    }

    private ListenerHub() {
    }

    public static final void register(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        listeners.add(listener);
    }

    public static final void unregister(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        listeners.remove(listener);
    }

    public final void removeListener(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        unregister(listener);
    }

    public final void addListener(Listener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        register(listener);
    }
}
