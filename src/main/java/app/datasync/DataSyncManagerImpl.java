package app.datasync;

import app.logging.Logger;
import app.netlog.NetworkLogFlusher;
import app.prefs.ConfigurationProvider;
import app.sdk.di.ServiceLocator;
import app.trace.store.TraceStore;

/**
 * Sends the ended APM sessions in batches once a session ends, while the APM is on; the sent
 * session's execution traces go from the store.
 */
public final class DataSyncManagerImpl implements DataSyncManager {
    private final TraceStore traceStore;
    private final NetworkLogFlusher counters;
    private final ConfigurationProvider configuration;
    private final Logger logger;

    public DataSyncManagerImpl(TraceStore traceStore, NetworkLogFlusher counters,
                               ConfigurationProvider configuration, Logger logger) {
        this.traceStore = traceStore;
        this.counters = counters;
        this.configuration = configuration;
        this.logger = logger;
    }

    @Override
    public void onSessionEnded(String sessionId) {
        // With the APM off, nothing is sent here; the ended sessions are not sent until a session
        // ends while it is on.
        if (configuration.isEnabled()) {
            logger.logDebug("APM session #" + sessionId + " ended, sending the ended sessions");
            // The sync is started for all ended sessions, not only the one named by sessionId.
            ServiceLocator.createBatchSender().sync();
        }
    }
}
