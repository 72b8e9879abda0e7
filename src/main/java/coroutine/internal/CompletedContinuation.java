/*
 * Immutable value record of a continuation's result together with an optional cancel handler,
 * onCancellation block, idempotent-resume token and cancellation cause. cancel hands whichever
 * callbacks are present, plus a cause, to the given CrashReportSteps. copy and copy$default build
 * altered copies. equals, hashCode and toString cover all five fields in declaration order. The
 * two extra constructor and copy parameters carry a bit mask that chooses defaults for individual
 * arguments.
 */
package coroutine.internal;

import functions.BaseDirectoryGetter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class CompletedContinuation {
    public final Object result;
    public final ChildScreens cancelHandler;
    public final BaseDirectoryGetter onCancellation;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    public CompletedContinuation(Object result, ChildScreens cancelHandler, BaseDirectoryGetter onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    // Each set bit in the mask replaces the matching argument with null.
    public CompletedContinuation(Object result, ChildScreens cancelHandler, BaseDirectoryGetter onCancellation, Object idempotentResume, Throwable cancelCause, int $mask, DefaultConstructorMarker $constructorMarker) {
        // Bit 1 is never tested, so result is always taken as passed. For example, mask 10 (2 + 8)
        // nulls cancelHandler and idempotentResume and keeps the other three arguments.
        this(result, (int)($mask & 2) != 0 ? null : cancelHandler, (int)($mask & 4) != 0 ? null : onCancellation, (int)($mask & 8) != 0 ? null : idempotentResume, (int)($mask & 16) != 0 ? null : cancelCause);
    }

    public final boolean hasCancelCause() {
        return this.cancelCause != null;
    }

    /**
     * Each callback is forwarded only when non-null, the handler before the block, and both
     * receive the same cause. The fields are final, so a second call invokes them again.
     */
    public final void cancel(CrashReportSteps cancellable, Throwable cause) {
        ChildScreens handler = this.cancelHandler;
        if (handler != null) {
            cancellable.invokeCancelHandler(handler, cause);
        }
        BaseDirectoryGetter block = this.onCancellation;
        if (block != null) {
            cancellable.invokeOnCancellation(block, cause);
        }
    }

    public final CompletedContinuation copy(Object result, ChildScreens cancelHandler, BaseDirectoryGetter onCancellation, Object idempotentResume, Throwable cancelCause) {
        return new CompletedContinuation(result, cancelHandler, onCancellation, idempotentResume, cancelCause);
    }

    /**
     * Each set bit in n keeps that field from the given instance in place of the passed argument:
     * 1 is result, 2 cancelHandler, 4 onCancellation, 8 idempotentResume and 16 cancelCause. For
     * example, n = 17 keeps result and cancelCause and takes the other three from the arguments.
     */
    public static CompletedContinuation copy$default(CompletedContinuation completedContinuation, Object object, ChildScreens childScreens, BaseDirectoryGetter baseFragment, Object object2, Throwable throwable, int n, Object object3) {
        if ((n & 1) != 0) {
            object = completedContinuation.result;
        }
        if ((n & 2) != 0) {
            childScreens = completedContinuation.cancelHandler;
        }
        if ((n & 4) != 0) {
            baseFragment = completedContinuation.onCancellation;
        }
        if ((n & 8) != 0) {
            object2 = completedContinuation.idempotentResume;
        }
        if ((n & 16) != 0) {
            throwable = completedContinuation.cancelCause;
        }
        return completedContinuation.copy(object, childScreens, baseFragment, object2, throwable);
    }

    @Override
    public String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ")";
    }

    @Override
    public int hashCode() {
        // A null field contributes 0, and the five hashes are folded as h * 31 + next in
        // declaration order. With every field null the result is 0. With only cancelCause set,
        // whose hash is 5, the result is 5.
        Object t = this.result;
        int n = t == null ? 0 : t.hashCode();
        t = this.cancelHandler;
        int n2 = t == null ? 0 : t.hashCode();
        t = this.onCancellation;
        int n3 = t == null ? 0 : t.hashCode();
        t = this.idempotentResume;
        int n4 = t == null ? 0 : t.hashCode();
        Throwable throwable = this.cancelCause;
        int n5 = throwable == null ? 0 : throwable.hashCode();
        return (((n * 31 + n2) * 31 + n3) * 31 + n4) * 31 + n5;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation completedContinuation = (CompletedContinuation)object;
        // Fields are compared in declaration order with null-tolerant equality, and the first
        // mismatch returns false.
        if (!Intrinsics.areEqual(this.result, completedContinuation.result)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.cancelHandler, completedContinuation.cancelHandler)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.onCancellation, completedContinuation.onCancellation)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.idempotentResume, completedContinuation.idempotentResume)) {
            return false;
        }
        return Intrinsics.areEqual(this.cancelCause, completedContinuation.cancelCause);
    }
}
