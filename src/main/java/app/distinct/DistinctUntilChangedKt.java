/*
 * Static entry point that null-checks a source and key selector, then wraps the source in a
 * DistinctKeyObserver.
 */
package app.distinct;

import app.events3.EventBusApi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class DistinctUntilChangedKt {
    public static final DistinctKeyObserver distinctUntilChanged(EventBusApi source, Function1 key) {
        Intrinsics.checkNotNullParameter(source, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        return new DistinctKeyObserver(source, key);
    }
}
