package app.trace5;

import app.logging.Logger;
import app.model.CacheModel;
import app.netlog.NetworkLogFlusher;
import app.prefs.ConfigurationProvider;
import app.trace.cache.MilaTiaCacheHandler;

/**
 * Keeps each UI trace once it has both ended and an APM session (whichever comes last), for the
 * session to send it; while UI traces are off nothing is kept.
 */
public final class MilaTiaCacheManager implements MilaTiaCallback {
    private final MilaTiaCacheHandler handler;
    private final ConfigurationProvider configuration;
    private final Logger logger;

    public MilaTiaCacheManager(MilaTiaCacheHandler handler, NetworkLogFlusher counts,
                               ConfigurationProvider configuration, Logger logger) {
        this.handler = handler;
        this.configuration = configuration;
        this.logger = logger;
    }

    private void keep(CacheModel trace) {
        // Checked on each callback, so a trace passed before it has ended or has a session isn't
        // kept by that call.
        if (trace.isEnded() && trace.getSessionId() != null && configuration.isUiTracesEnabled()) {
            if (handler.insert(trace) == -1) {
                logger.logError("UI trace " + trace.getName() + " couldn't be kept");
            }
        }
    }

    @Override
    public void onTraceReady(CacheModel cacheModel) {
        keep(cacheModel);
    }

    @Override
    public void onTraceDropped(CacheModel cacheModel) {
        // A dropped trace is kept the same way as a ready one when it meets the same conditions.
        keep(cacheModel);
    }

    /**
     * Nothing is held in memory, so stop and reset have nothing to do.
     */
    @Override
    public void stop() {
    }

    @Override
    public void reset() {
    }
}
