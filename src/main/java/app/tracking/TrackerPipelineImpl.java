/*
 * Holds the tracker factory, event tracker, configuration, executor and network-log counters it is
 * built with. TrackerPipeline declares no methods, and this class adds no behaviour beyond keeping
 * these references.
 */
package app.tracking;

import java.util.concurrent.Executor;

import app.netlog.NetworkLogFlusher;
import app.prefs.ConfigurationProvider;

/**
 * The trackers and the session counts they report to.
 */
public final class TrackerPipelineImpl implements TrackerPipeline {
    private final TrackerFactory trackerFactory;
    private final EventTracker eventTracker;
    private final ConfigurationProvider configuration;
    private final Executor executor;
    private final NetworkLogFlusher counters;

    public TrackerPipelineImpl(TrackerFactory trackerFactory, EventTracker eventTracker,
                               ConfigurationProvider configuration, Executor executor, NetworkLogFlusher counters) {
        this.trackerFactory = trackerFactory;
        this.eventTracker = eventTracker;
        this.configuration = configuration;
        this.executor = executor;
        this.counters = counters;
    }
}
