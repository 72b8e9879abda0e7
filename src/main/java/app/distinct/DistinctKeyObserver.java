/*
 * Emits a value only when the key computed from it differs from the stored key of the last emitted
 * value, then stores that key.
 */
package app.distinct;

import app.observable.BaseObserver;
import app.events3.EventBusApi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Forwards a value only when its key differs from the key of the last forwarded value. */
public final class DistinctKeyObserver extends BaseObserver {
    private final Function1 keySelector;
    /**
     * Holds the last emitted key, not a value; it starts as null.
     */
    private Object lastValue;

    public DistinctKeyObserver(EventBusApi source, Function1 key) {
        super(source);
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(key, "key");
        keySelector = key;
    }

    @Override
    public void onNext(Object value) {
        Object k = keySelector.invoke(value);
        // A null value is never emitted, and while nothing is stored a null key counts as equal,
        // so it is dropped.
        Object v = !Intrinsics.areEqual(lastValue, k) ? value : null;
        if (v != null) {
            lastValue = k;
            emit(v);
        }
    }
}
