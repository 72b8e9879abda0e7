package concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds the SDK's executors: a background pool, an I/O pool, a scheduler, the main thread, one
 * ordered executor (tasks of a key run one after another) and single-thread executors by name.
 */
public final class DbExecutor {

    private static DbExecutor instance;
    /**
     * Static and shared by every caller. Access goes through the class lock of getNamedExecutor.
     */
    private static final Map<String, NamedThreadPoolExecutor> namedExecutors = new HashMap<>();

    private final ThreadPoolExecutor executor = new NamedThreadPoolExecutor("core-executor");
    private final ThreadPoolExecutor ioExecutor = new NamedThreadPoolExecutor("io-executor");
    /**
     * One thread, so a long delayed task holds back every one due after it.
     */
    private final ScheduledExecutorService scheduledExecutor =
            new ScheduledThreadPoolExecutor(1, new PriorityThreadFactory("scheduled-executor", android.os.Process.THREAD_PRIORITY_BACKGROUND));
    private final Executor mainExecutor = new MainThreadExecutor();
    // Keys run side by side (a task of one key may wait for another key's), each key in order.
    private final NamedExecutorService orderedExecutor = new OrderedExecutor(Executors.newCachedThreadPool(
            new PriorityThreadFactory("ordered-executor", android.os.Process.THREAD_PRIORITY_BACKGROUND)));

    private DbExecutor() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized DbExecutor getInstance() {
        if (instance == null) {
            instance = new DbExecutor();
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public ThreadPoolExecutor getIoExecutor() {
        return ioExecutor;
    }

    public ScheduledExecutorService getScheduledExecutor() {
        return scheduledExecutor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }

    public NamedExecutorService getOrderedExecutor() {
        return orderedExecutor;
    }

    /** The database's own single thread, for writes that must keep their order. */
    public Executor getSerialExecutor() {
        // Same name as get(), so both return the one thread, and reads queue behind the writes
        // given earlier.
        return getNamedExecutor("db-serial-executor");
    }

    /** The database's single thread, which also runs a read and hands its value back (runAndGet). */
    public static NamedThreadPoolExecutor get() {
        // The cast holds because getNamedExecutor only ever stores NamedThreadPoolExecutor.
        return (NamedThreadPoolExecutor) getNamedExecutor("db-serial-executor");
    }

    /** The executor that database work goes to by default. */
    public static Executor getDefaultExecutor() {
        // The I/O pool, not the serial thread: these tasks get no ordering among themselves.
        return getInstance().getIoExecutor();
    }

    /**
     * The single-thread executor of that name, made on first use.
     */
    public static synchronized ThreadPoolExecutor getNamedExecutor(String name) {
        // The same name always gives the same executor. Entries are never removed, so each named
        // executor lasts as long as the process.
        NamedThreadPoolExecutor namedExecutor = namedExecutors.get(name);
        if (namedExecutor == null) {
            namedExecutor = new NamedThreadPoolExecutor(name);
            namedExecutors.put(name, namedExecutor);
        }
        return namedExecutor;
    }

    public static void execute(Runnable runnable) {
        // The shared background pool, with no order between tasks.
        getInstance().getExecutor().execute(runnable);
    }

    /**
     * Runs on the single-thread executor of that name.
     */
    public static void execute(String name, Runnable runnable) {
        getNamedExecutor(name).execute(runnable);
    }

    /**
     * Runs after the tasks given earlier under the same key.
     */
    public static void executeOrdered(String key, Runnable runnable) {
        getInstance().getOrderedExecutor().executeNamed(key, runnable);
    }

    public static Future submit(Callable callable) {
        // The result and any exception thrown stay in the returned Future.
        return getInstance().getExecutor().submit(callable);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        // Wrapped so a throwing task is reported. Without the wrap, a scheduled executor keeps the
        // throwable inside a Future that nobody reads.
        getInstance().getScheduledExecutor().schedule(CrashReporter.wrap(runnable), delayMillis, TimeUnit.MILLISECONDS);
    }

    /** Runs on the main thread, after what it has to do now. */
    public static void post(Runnable runnable) {
        // Always posted, even when called on the main thread, unlike runOnMainThread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the task runs at once, before this method returns. From any other
        // thread it is posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
