/*
 * Bridges request callbacks to a future whose value is a Runnable. postSuccess or postFailure
 * stores a task that calls onSuccess or onFailure with the posted result, and whoever takes that
 * Runnable from get() runs it, which decides the thread the handler runs on.
 * completeIfNotCompleted lets a caller supply a fallback task when no result has arrived. cancel,
 * isCancelled, isDone and get delegate straight to the wrapped future.
 */
package app.network;

import concurrent.SettableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class RunnableFutureWrapper implements NetworkRequest.Callbacks, Future<Runnable> {
    private final SettableFuture future;

    public RunnableFutureWrapper(SettableFuture future) {
        Intrinsics.checkNotNullParameter(future, "future");
        this.future = future;
    }

    /**
     * When bit 1 of mask is set, the given future is ignored and a fresh SettableFuture is used
     * instead; other bits are not checked.
     */
    public RunnableFutureWrapper(SettableFuture settableFuture, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? new SettableFuture() : settableFuture);
    }

    /**
     * A non-null last argument is rejected; bit 1 of mask replaces the runnable with a task that
     * does nothing, so the future completes without calling any handler.
     */
    public static void completeIfNotCompleted$default(RunnableFutureWrapper runnableFutureWrapper, Runnable runnable, int mask, Object obj) {
        if (obj != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: completeIfNotCompleted");
        }
        if ((mask & 1) != 0) {
            runnable = new Runnable() {
                @Override
                public final void run() {
                    RunnableFutureWrapper.completeIfNotCompleted$lambda$0();
                }
            };
        }
        runnableFutureWrapper.completeIfNotCompleted(runnable);
    }

    private static final void completeIfNotCompleted$lambda$0() {
    }

    private static final void invokeSuccess$lambda$1(RunnableFutureWrapper this$0, Object obj) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onSuccess(obj);
    }

    private static final void invokeFailure$lambda$2(RunnableFutureWrapper this$0, Object obj) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.onFailure(obj);
    }

    @Override
    public void handleError(Throwable throwable) {
        FutureCallbacks.handleError(this, throwable);
    }

    @Override
    public void onFinish() {
        FutureCallbacks.onFinish(this);
    }

    public abstract void onFailure(Object obj);

    public abstract void onSuccess(Object obj);

    @Override
    public final void postFailure(final Object obj) {
        // onFailure is not called here; it runs only when a consumer executes the stored Runnable.
        this.future.setValue(new Runnable() {
            @Override
            public final void run() {
                RunnableFutureWrapper.invokeFailure$lambda$2(RunnableFutureWrapper.this, obj);
            }
        });
    }

    @Override
    public final void postSuccess(final Object obj) {
        this.future.setValue(new Runnable() {
            @Override
            public final void run() {
                RunnableFutureWrapper.invokeSuccess$lambda$1(RunnableFutureWrapper.this, obj);
            }
        });
    }

    public final void completeIfNotCompleted(Runnable runnable) {
        Intrinsics.checkNotNullParameter(runnable, "runnable");
        // When the future is already done, including when it was cancelled, nothing is set, so
        // this call cannot replace a posted success or failure.
        if (isDone()) {
            return;
        }
        this.future.setValue(runnable);
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        return this.future.cancel(mayInterruptIfRunning);
    }

    @Override
    public boolean isCancelled() {
        return this.future.isCancelled();
    }

    @Override
    public boolean isDone() {
        return this.future.isDone();
    }

    @Override
    public Runnable get() throws InterruptedException, ExecutionException {
        // Blocks until a Runnable is stored; the caller must run it for onSuccess or onFailure to
        // fire.
        return (Runnable) this.future.get();
    }

    @Override
    public Runnable get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        SettableFuture future = this.future;
        Intrinsics.checkNotNullExpressionValue(unit, "get(...)");
        return (Runnable) future.get(timeout, unit);
    }
}
