package app.network.logging;

import java.util.List;

/**
 * Interface with methods for suspending, resuming, retrieving, starting, stopping,
 * clearing and releasing network logs.
 */
public interface NetworkLogStore {
    /**
     * Clears network logs without waiting for the call to return.
     */
    void clearAsync();

    /**
     * Retrieves the network logs for a given sink ID.
     *
     * @param sinkId The ID of the sink to get the logs for.
     * @return A list of network logs for the given sink ID.
     */
    List getLogs(String sinkId);

    /**
     * Suspends the network log store.
     */
    void suspend();

    /**
     * Clears cached network logs.
     */
    void clearCache();

    /**
     * Resumes the network log store.
     */
    void resume();

    /**
     * Starts the network log store.
     */
    void start();

    /**
     * Stops the network log store.
     */
    void stop();

    /**
     * Clears all network logs.
     */
    void clear();

    /**
     * Releases the network log store.
     */
    void release();
}
