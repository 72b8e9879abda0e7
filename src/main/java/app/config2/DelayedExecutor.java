/*
 * Coalesces repeated schedule calls into one delayed callback that receives the most recent value.
 * The first call starts a timer on the given ScheduledExecutorService. Calls made while that timer
 * is pending only replace the stored value. When the timer fires, the task reads the value and
 * clears the pending future, then passes the value to the job.
 */
package app.config2;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class DelayedExecutor implements DelayedRunner {
    private Future pendingFuture;
    private final ScheduledExecutorService scheduler;
    private AtomicReference pendingValue = new AtomicReference(null);

    public DelayedExecutor(ScheduledExecutorService scheduledExecutorService) {
        Intrinsics.checkNotNullParameter(scheduledExecutorService, "scheduler");
        this.scheduler = scheduledExecutorService;
    }

    /**
     * Only called from the synchronized schedule, so the future is assigned while the instance
     * lock is held.
     */
    private final void scheduleJob(Callback job, long delay) {
        this.pendingFuture = this.scheduler.schedule(() -> scheduleJob$lambda$1(this, job), delay, TimeUnit.MILLISECONDS);
    }

    private static final void scheduleJob$lambda$1(DelayedExecutor delayedExecutor, Callback callback) {
        Intrinsics.checkNotNullParameter(delayedExecutor, "this$0");
        Intrinsics.checkNotNullParameter(callback, "$job");
        Object value;
        // Same monitor as the synchronized schedule, so reading the value and clearing the future
        // can't interleave with a new call; the callback itself runs after the lock is released.
        synchronized (delayedExecutor) {
            value = delayedExecutor.pendingValue.get();
            delayedExecutor.pendingFuture = null;
        }
        // A null stored by schedule(job, null, delay) means the callback is skipped for this run.
        if (value != null) {
            callback.invoke(value);
        }
    }

    @Override
    public synchronized void schedule(Callback job, Object value, long delay) {
        Intrinsics.checkNotNullParameter(job, "job");
        // The latest value is always stored; a new job is only scheduled when none is pending
        this.pendingValue.set(value);
        Future future = this.pendingFuture;
        // A null or finished future means no job is waiting; otherwise the pending job will read
        // the value just set, and the job passed in this call is not used.
        if (future == null || future.isDone()) {
            scheduleJob(job, delay);
        }
    }
}
