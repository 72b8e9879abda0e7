/*
 * Kotlin Lazy that computes its value on the first getValue and caches it. It uses double-checked
 * locking over a volatile field that starts at UninitializedMarker.
 */
package app.config2;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

public final class SynchronizedLazy implements Lazy, Serializable {
    private Function0 initializer;
    private final Object lock;
    private volatile Object value;

    public SynchronizedLazy(Function0 initializer, Object obj) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedMarker.instance;
        // A null lock makes the instance its own monitor; passing a shared object makes several
        // lazies serialize on it.
        this.lock = obj == null ? this : obj;
    }

    @Override
    public boolean isInitialized() {
        return this.value != UninitializedMarker.instance;
    }

    @Override
    public Object getValue() {
        Object current = this.value;
        // Lock-free fast path once a non-null value is published through the volatile field.
        if (current != null && current != UninitializedMarker.instance) {
            return current;
        }
        synchronized (this.lock) {
            Object result = this.value;
            // Rechecked inside the lock, so threads that lost the race reuse the winner's value
            // instead of running the initializer again.
            if (result == null || result == UninitializedMarker.instance) {
                Function0 function = this.initializer;
                Intrinsics.checkNotNull(function);
                result = function.invoke();
                this.value = result;
                // A null result leaves the initializer in place so the next call retries
                if (result != null) {
                    this.initializer = null;
                }
            }
            return result;
        }
    }

    public String toString() {
        return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
    }
}
