/*
 * Adds a blocking call to the single-worker pool: runAndGet submits a ValueRunnable, waits for the
 * pool's one worker to run it, and returns its value. runSafely sits between submit and the task,
 * so any Throwable the task raises is reported and becomes a null result instead of failing the
 * Future.
 */
package concurrent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.Logger;

import tasks.ValueRunnable;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Wrapper for {@link java.util.concurrent.ThreadPoolExecutor} that keeps track of the thread pool name for debugging
 * purposes
 */
public class NamedThreadPoolExecutor extends ConfigurableThreadPoolExecutor {

    /**
     * Kept here for the interruption log message, because the superclass constructor takes the
     * identifier but does not store it.
     */
    private final String identifier;

    public NamedThreadPoolExecutor(@NonNull String identifier,
                                   long keepAliveTime,
                                   @NonNull TimeUnit unit,
                                   @NonNull BlockingQueue<Runnable> workQueue,
                                   @NonNull ThreadFactory threadFactory) {
        super(identifier, keepAliveTime, unit, workQueue, threadFactory);
        this.identifier = identifier;
    }

    public NamedThreadPoolExecutor(String identifier) {
        this(identifier, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new PriorityThreadFactory(identifier, android.os.Process.THREAD_PRIORITY_BACKGROUND));
    }


    public Object runAndGet(final ValueRunnable task) {
        Object result = null;
        try {
            // Blocks the caller until every task queued ahead of this one, and then this one, has
            // run on the single worker.
            result = submit(() -> runSafely(task)).get();
        } catch (ExecutionException e) {
            CrashReporter.report(e);
        } catch (InterruptedException e) {
            Logger.log("Future task submitted to Exec#" + identifier + " has bee interrupted");
        } catch (OutOfMemoryError ignored) {
        }
        return result;
    }

    /**
     * Returns null both for a null task and for a task that throws; an OutOfMemoryError is also
     * handed to the out-of-memory handler.
     */
    @Nullable
    private static Object runSafely(@Nullable ValueRunnable task) {
        Object result = null;
        if (task != null) {
            try {
                result = task.run();
            } catch (Throwable e) {
                CrashReporter.report(e);
                if (e instanceof OutOfMemoryError)
                    CrashReporter.handleOutOfMemory((OutOfMemoryError) e);
            }
        }
        return result;
    }
}
