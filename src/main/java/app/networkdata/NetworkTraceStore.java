package app.networkdata;

/**
 * The APM's network traces, while capturing runs.
 */
public interface NetworkTraceStore {
    void start();

    void stop();

    /**
     * Suspending is separate from stopping.
     */
    void suspend();

    void resume();

    void release();

    void clear();

    void clearCache();
}
