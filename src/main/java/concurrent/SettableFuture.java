/*
 * A Future that is completed by hand. A one-slot queue holds the first outcome (value, failure or
 * cancellation), and any later attempt to set one returns false. Setting a value or failure runs
 * an inner FutureTask whose callable reads that outcome, so get() waits and reports results
 * exactly as FutureTask does.
 */
package concurrent;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class SettableFuture implements Future {
    /**
     * Capacity 1: only the first offer succeeds. For example, setValue(1) returns true, and a
     * later setException(e) returns false and changes nothing.
     */
    private final LinkedBlockingQueue resultQueue = new LinkedBlockingQueue(1);
    private final FutureTask task;

    public SettableFuture() {
        // The callable only peeks, so the stored outcome stays in place for isDone and
        // isCancelled.
        this.task = new FutureTask(() -> resolve(this));
    }

    private static Object resolve(SettableFuture future) {
        Object value = future.resultQueue.peek();
        if (value == null) {
            // Reached only if the task runs with no outcome stored; the setters run it only after
            // a successful offer.
            throw new IllegalArgumentException("Required value was null.");
        }
        return ((SettableFuture.Outcome) value).getValue();
    }

    public final boolean setValue(Object value) {
        // The value is wrapped, so setValue(null) is stored and get() returns null.
        boolean success = this.resultQueue.offer(new SettableFuture.Outcome.ValueOutcome(value));
        if (success) {
            this.task.run();
        }

        return success;
    }

    public final boolean setFrom(@NotNull Future value) {
        try {
            // Blocks on the source future; if its get() throws, the throwable goes unchecked to
            // this caller and nothing is stored here.
            return this.setValue(value.get());
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final boolean setException(@NotNull Throwable ex) {
        boolean success = this.resultQueue.offer(new SettableFuture.Outcome.FailedOutcome(ex));
        if (success) {
            this.task.run();
        }

        return success;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        // The outcome is stored first, so isCancelled turns true; then cancelling the task makes
        // get() throw CancellationException.
        boolean success = this.resultQueue.offer(SettableFuture.Outcome.CancelledOutcome.INSTANCE);
        if (success) {
            this.task.cancel(mayInterruptIfRunning);
        }

        return success;
    }

    public Object get() throws InterruptedException, ExecutionException {
        return this.task.get();
    }

    public Object get(long timeout, @NotNull TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return this.task.get(timeout, unit);
    }

    public boolean isCancelled() {
        return Intrinsics.areEqual(this.resultQueue.peek(), SettableFuture.Outcome.CancelledOutcome.INSTANCE);
    }

    /**
     * True once any outcome is stored, even before the task has finished running.
     */
    public boolean isDone() {
        return !this.resultQueue.isEmpty();
    }

    // Rethrows any throwable without declaring it as checked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as unchecked at call sites, so checked throwables escape undeclared; the
        // RuntimeException return type lets callers write throw sneakyThrow(...), and the method
        // never returns.
        throw (T) thrown;
    }

    private abstract static class Outcome {
        private Outcome() {
        }

        public abstract Object getValue();

        public static final class ValueOutcome extends SettableFuture.Outcome {
            private final Object value;

            public ValueOutcome(Object value) {
                super();
                this.value = value;
            }

            public Object getValue() {
                return this.value;
            }
        }

        public static final class FailedOutcome extends SettableFuture.Outcome {
            private final Throwable throwable;

            public FailedOutcome(@NotNull Throwable throwable) {
                super();
                this.throwable = throwable;
            }

            @NotNull
            public Void getValue() {
                // The throw happens inside the FutureTask callable, so get() throws
                // ExecutionException with this throwable as its cause.
                throw sneakyThrow(this.throwable);
            }
        }

        public static final class CancelledOutcome extends SettableFuture.Outcome {
            public static final SettableFuture.Outcome.CancelledOutcome INSTANCE = new SettableFuture.Outcome.CancelledOutcome();

            private CancelledOutcome() {
            }

            @NotNull
            public Void getValue() {
                throw new CancellationException();
            }
        }
    }
}
