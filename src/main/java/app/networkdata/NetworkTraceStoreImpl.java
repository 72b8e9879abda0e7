/*
 * Tracks started and suspended flags under the instance lock, set by start/stop and
 * suspend/resume, and holds the database helper passed in at construction.
 */
package app.networkdata;

import database.DatabaseHelper;

/**
 * The APM's network traces, with the state of their capture.
 */
public final class NetworkTraceStoreImpl implements NetworkTraceStore {
    private final DatabaseHelper database;
    private boolean started;
    private boolean suspended;

    /**
     * Keeps the helper as given, with no null check.
     */
    public NetworkTraceStoreImpl(DatabaseHelper database) {
        this.database = database;
    }

    @Override
    public synchronized void start() {
        started = true;
    }

    @Override
    public synchronized void stop() {
        started = false;
    }

    @Override
    public synchronized void suspend() {
        suspended = true;
    }

    @Override
    public synchronized void resume() {
        suspended = false;
    }

    @Override
    public void release() {
    }

    @Override
    public void clear() {
    }

    @Override
    public void clearCache() {
    }
}
