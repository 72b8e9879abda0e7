/*
 * Holds the throwable a computation ended with, plus a handled flag that can go from false to true
 * only once, atomically.
 */
package coroutine.internal;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class CompletedExceptionally {
    public final Throwable cause;
    private volatile int _handled;
    private static final AtomicIntegerFieldUpdater handledUpdater;

    static {
        // The updater finds the volatile int _handled by its name, so renaming that field makes
        // class initialization fail.
        handledUpdater = AtomicIntegerFieldUpdater.newUpdater(CompletedExceptionally.class, "_handled");
    }

    public CompletedExceptionally(Throwable cause, boolean handled) {
        this.cause = cause;
        this._handled = handled ? 1 : 0;
    }

    // Bit 2 of the mask makes "handled" default to false.
    public CompletedExceptionally(Throwable throwable, boolean bl, int n, DefaultConstructorMarker defaultConstructorMarker) {
        this(throwable, (n & 2) != 0 ? false : bl);
    }

    public final boolean isHandled() {
        return this._handled != 0;
    }

    /**
     * Atomically changes 0 to 1. It returns true only for the single caller that performs the
     * change, and false once handled, including when constructed with handled true.
     */
    public final boolean markHandled() {
        return handledUpdater.compareAndSet((Object)this, 0, 1);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '[' + this.cause + ']';
    }
}
