/*
 * Static factories for lazily computed values. The unsynchronized variant uses Kotlin's own lazy
 * with LazyThreadSafetyMode.NONE, while the others build a SynchronizedLazy or a ParameterizedLazy
 * whose initializer takes an argument. Each $default variant mirrors its counterpart for callers
 * that omit the lock.
 */
package app.config2;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class LazyKt {
    /**
     * The unsynchronized variant (kotlin's lazy without thread safety) ignores the lock argument.
     */
    public static final <T> Lazy<T> lazyUnsynchronized(Object obj, Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, initializer);
    }

    public static Lazy lazyUnsynchronized$default(Object obj, Function0 initializer, int i, Object obj2) {
        // Bit 0 of the mask marks an omitted lock; a mask of 1 turns obj into null, and the
        // trailing parameter is ignored.
        if ((i & 1) != 0) {
            obj = null;
        }
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return kotlin.LazyKt.lazy(kotlin.LazyThreadSafetyMode.NONE, initializer);
    }

    public static final <T> Lazy<T> lazy(Object obj, Function0<? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // A null lock makes the SynchronizedLazy synchronize on itself.
        return new SynchronizedLazy(initializer, obj);
    }

    public static Lazy lazy$default(Object obj, Function0 initializer, int i, Object obj2) {
        // Same mask rule: with bit 0 set the lock becomes null, so the SynchronizedLazy uses
        // itself as the monitor.
        if ((i & 1) != 0) {
            obj = null;
        }
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return new SynchronizedLazy(initializer, obj);
    }

    public static final <P, T> ValueProvider lazyParam(Object obj, Function1<? super P, ? extends T> initializer) {
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // The first get call that produces a non-null value fixes the result for all later calls.
        return new ParameterizedLazy(initializer, obj);
    }

    public static ValueProvider lazyParam$default(Object obj, Function1 initializer, int i, Object obj2) {
        if ((i & 1) != 0) {
            obj = null;
        }
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        return new ParameterizedLazy(initializer, obj);
    }
}
