/*
 * Groups the network log cache, the trace store, the configuration provider and the per-session
 * counters given to its constructor, and keeps them in final fields for the life of the instance.
 */
package app.networkdata;

import app.netlog.NetworkLogFlusher;
import app.prefs.ConfigurationProvider;

/**
 * The network logs' stores and the session counts they report to.
 */
public final class NetworkLogPipelineImpl implements NetworkLogPipeline {
    private final NetworkLogCache cache;
    private final NetworkTraceStore traces;
    private final ConfigurationProvider configuration;
    private final NetworkLogFlusher counters;

    /**
     * Stores each reference as given, with no null checks.
     */
    public NetworkLogPipelineImpl(NetworkLogCache cache, NetworkTraceStore traces,
                                  ConfigurationProvider configuration, NetworkLogFlusher counters) {
        this.cache = cache;
        this.traces = traces;
        this.configuration = configuration;
        this.counters = counters;
    }
}
