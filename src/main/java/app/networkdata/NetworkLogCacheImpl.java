/*
 * Holds log lists keyed by session id, plus started and suspended flags set by start/stop and
 * suspend/resume. Every method is synchronized on the instance, and release, clear and clearCache
 * all empty the map.
 */
package app.networkdata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The APM's network logs by session, in memory; nothing is kept while capturing is stopped or
 * suspended.
 */
public final class NetworkLogCacheImpl implements NetworkLogCache {
    private final Map<String, List> logs = new HashMap<>();
    private boolean started;
    private boolean suspended;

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
    public synchronized void release() {
        logs.clear();
    }

    @Override
    public synchronized List getLogs(String sessionId) {
        List list = logs.get(sessionId);
        // Returns a new list each time, so callers can change it without touching the stored one.
        // An unknown session gives an empty list.
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    @Override
    public synchronized void clear() {
        logs.clear();
    }

    @Override
    public synchronized void clearCache() {
        logs.clear();
    }
}
