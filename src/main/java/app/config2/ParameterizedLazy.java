/*
 * Computes a value once from an initializer that takes a parameter, then returns the cached value.
 * Uses the same double-checked locking over a volatile field and UninitializedMarker as
 * SynchronizedLazy.
 */
package app.config2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;

final class ParameterizedLazy implements ValueProvider, Serializable {
    private Function1 initializer;
    private final Object lock;
    private volatile Object value;

    public ParameterizedLazy(Function1 initializer, Object obj) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.initializer = initializer;
        this.value = UninitializedMarker.instance;
        this.lock = obj == null ? this : obj;
    }

    public boolean isInitialized() {
        return this.value != UninitializedMarker.instance;
    }

    @Override
    public Object get(Object param) {
        Object current = this.value;
        if (current != null && current != UninitializedMarker.instance) {
            return current;
        }
        synchronized (this.lock) {
            Object result = this.value;
            // Rechecked under the lock so only one thread runs the initializer. A null result is
            // stored but the initializer is kept, so the next get runs it again with that call's
            // param.
            if (result == null || result == UninitializedMarker.instance) {
                Function1 function = this.initializer;
                Intrinsics.checkNotNull(function);
                result = function.invoke(param);
                this.value = result;
                // Once a non-null result exists, the initializer is dropped and every later get
                // returns that value whatever param it passes.
                if (result != null) {
                    this.initializer = null;
                }
            }
            return result;
        }
    }

    public String toString() {
        return isInitialized() ? String.valueOf(this.value) : "Parameterized Lazy value not initialized yet.";
    }
}
