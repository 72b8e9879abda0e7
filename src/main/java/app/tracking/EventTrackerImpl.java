/*
 * Records whether tracking has started, and logs each start and the first finish that follows it.
 */
package app.tracking;

import app.logging.Logger;
import database.DatabaseHelper;

/**
 * Tracks while started; logs its start and finish.
 */
public final class EventTrackerImpl implements EventTracker {
    private final DatabaseHelper database;
    private final Logger logger;
    /**
     * Volatile so a start and a finish on different threads see each other's change.
     */
    private volatile boolean started;

    public EventTrackerImpl(DatabaseHelper database, Logger logger) {
        this.database = database;
        this.logger = logger;
    }

    @Override
    public void start() {
        started = true;
        logger.logDebug("APM event tracking started");
    }

    @Override
    public void finish() {
        // Logs only while started, so a finish without a start, or a second finish, logs nothing.
        if (started) {
            started = false;
            logger.logDebug("APM event tracking finished");
        }
    }
}
