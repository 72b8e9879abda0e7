package concurrent;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A wrapper for ThreadPoolExecutor with a stable core/max pool size (current only one thread) to force
 * sequential processing of the submitted tasks. It also adds the ability to set idle listener.
 */
public class ConfigurableThreadPoolExecutor extends ThreadPoolExecutor {

    private String poolName;
    private IdleListener idleListener;


    public ConfigurableThreadPoolExecutor(@NonNull String identifier,
                                          long keepAliveTime,
                                          @NonNull TimeUnit unit,
                                          @NonNull BlockingQueue<Runnable> workQueue,
                                          @NonNull ThreadFactory threadFactory) {
        // We use a single core/max pool size to force sequential processing of the submitted tasks
        super(1, 1, keepAliveTime, unit, workQueue, threadFactory);
    }

    public ConfigurableThreadPoolExecutor(String identifier) {
        this(identifier, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), new PriorityThreadFactory(identifier, android.os.Process.THREAD_PRIORITY_BACKGROUND));
    }

    /**
     * see {@link ThreadPoolExecutor#execute(Runnable)}
     */
    @Override
    public void execute(Runnable command) {
        // Tasks are wrapped so a crash inside them is handled before ThreadPoolExecutor sees it.
        super.execute(CrashReporter.wrap(command));
    }

    /**
     * A hook to be called by each worker thread when its tasks finish and before it goes idle.
     * When the thread finds out that the executor is becomes idle, it will call the idle listener
     * set by {@link #setIdleListener(IdleListener)} to notify us.
     */
    @Override
    protected void afterExecute(Runnable runnable, Throwable e) {
        try {
            super.afterExecute(runnable, e);

            // With a single worker, a count of 1 here is only the finishing task itself, so no other
            // task is running. The listener may still fire while tasks wait in the queue.
            if (getActiveCount() <= 1) {
                // it is not an accurate count of active threads, it's just an estimate
                // is it's okay, we don't need an accurate count
                if (idleListener != null) {
                    idleListener.onIdle(poolName);
                }
            }
        } catch (Throwable th) {
            CrashReporter.report(th);
            if (th instanceof OutOfMemoryError)
                CrashReporter.handleOutOfMemory((OutOfMemoryError) th);
        }
    }

    /**
     * Sets the name passed to the idle listener; a null name is ignored.
     *
     * @param poolName the name of this executor
     * @return this instance of {@link ConfigurableThreadPoolExecutor}
     */
    public ConfigurableThreadPoolExecutor setPoolName(String poolName) {
        if (poolName != null)
            this.poolName = poolName;
        return this;
    }

    /**
     * Sets the listener to be notified when the executor becomes idle.
     *
     * @param idleListener an interface with onIdle method to be called to notify some listener that
     *                     the executor is idle
     * @return this instance of {@link ConfigurableThreadPoolExecutor}
     */
    public ConfigurableThreadPoolExecutor setIdleListener(IdleListener idleListener) {
        this.idleListener = idleListener;
        return this;
    }
}
