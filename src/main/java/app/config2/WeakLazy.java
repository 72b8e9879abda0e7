/*
 * Provides a lazily computed value that is held only through a weak reference, so it is computed
 * again after garbage collection clears it. getValue uses double-checked locking on a lock given
 * by the caller, or on the instance itself when none is given. The UninitializedMarker sentinel
 * marks the state before the first computation.
 */
package app.config2;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Represents a lazy-initialized value, with a non-retaining reference.
 */
public final class WeakLazy implements Lazy, Serializable {

    private final Function0 initializer;
    /**
     * Volatile so that the re-read under the lock sees a reference written by another thread.
     */
    private volatile WeakReference<Object> cachedValue;
    private final Object lock;

    public WeakLazy(Function0 initializer, Object lock) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.cachedValue = new WeakReference<Object>(UninitializedMarker.instance);
        this.lock = lock == null ? (Object) this : lock;
    }

    @Override
    public boolean isInitialized() {
        WeakReference<Object> ref = this.cachedValue;
        Object value = ref != null ? ref.get() : null;
        // Also returns true after garbage collection has cleared the value, or after the
        // initializer returned null, because null is not the sentinel.
        return value != UninitializedMarker.instance;
    }

    @Override
    public Object getValue() {
        WeakReference<Object> ref = this.cachedValue;
        Object cached = ref != null ? ref.get() : null;
        // Null also triggers computation, so an initializer that returns null is invoked again on
        // every call.
        if (cached == null || cached == UninitializedMarker.instance) {
            synchronized (lock) {
                ref = this.cachedValue;
                cached = ref != null ? ref.get() : null;
                if (cached == null || cached == UninitializedMarker.instance) {
                    // The initializer runs while holding the lock, so at most one thread computes
                    // through a given lock at a time.
                    cached = initializer.invoke();
                    this.cachedValue = new WeakReference<Object>(cached);
                }
            }
        }
        return cached;
    }

    @Override
    public String toString() {
        // Calls getValue, which computes the value again if it is collected between the two calls.
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
