/*
 * Forwards each NetworkLogStore call to a NetworkLogCache and a NetworkTraceStore, always acting
 * on the primary before the secondary, while getLogs reads the primary alone. Clearing runs off
 * the calling thread, because clear and clearAsync both hand clearStores to a named executor.
 * clearCache also writes a log line and then flushes.
 */
package app.network.logging;

import app.sdk.di.ServiceLocator;

import java.util.List;
import java.util.concurrent.Executor;

import app.networkdata.NetworkLogCache;
import app.networkdata.NetworkTraceStore;
import app.logging.Logger;
import app.netlog.NetworkLogFlusher;

/**
 * Implementation of the {@link NetworkLogStore} interface that provides access to network logs.
 */
public class NetworkLogStoreImpl implements NetworkLogStore {
    private final NetworkLogCache primaryStore;
    private final NetworkTraceStore secondaryStore;
    private final Logger logger;
    private final NetworkLogFlusher flusher;

    /**
     * All four collaborators are fetched once here from ServiceLocator, and only flusher is
     * checked for null later.
     */
    public NetworkLogStoreImpl() {
        primaryStore = ServiceLocator.createDataSink();
        secondaryStore = ServiceLocator.createEventBuffer();
        logger = ServiceLocator.createLogger();
        flusher = ServiceLocator.getIdentityStore();
    }

    /**
     * Clear all network logs.
     */
    private void clearStores() {
        primaryStore.clear();
        secondaryStore.clear();
    }

    @Override
    public void clearAsync() {
        // The executor is looked up by name on every call, and nothing waits for clearStores, so
        // both stores may still hold logs when this returns.
        Executor executor = ServiceLocator.getOrCreateExecutor("network_log_stop_thread_executor");
        executor.execute(this::clearStores);
    }

    @Override
    public List getLogs(String sinkId) {
        // Retrieve network logs based on sinkId
        return primaryStore.getLogs(sinkId);
    }

    @Override
    public void suspend() {
        primaryStore.suspend();
        secondaryStore.suspend();
    }

    @Override
    public void clearCache() {
        logger.log("Clearing cached APM network logs");
        primaryStore.clearCache();
        secondaryStore.clearCache();
        // Both stores are cleared before the flush, and the null check lets this run when no
        // flusher was supplied.
        if (flusher != null) {
            flusher.flush();
        }
    }

    @Override
    public void resume() {
        primaryStore.resume();
        secondaryStore.resume();
    }

    @Override
    public void start() {
        primaryStore.start();
        secondaryStore.start();
    }

    @Override
    public void stop() {
        primaryStore.stop();
        secondaryStore.stop();
    }

    @Override
    public void clear() {
        // Use async method to clear network logs
        clearAsync();
    }

    @Override
    public void release() {
        primaryStore.release();
        secondaryStore.release();
    }
}
