package app.networkdata;

import java.util.List;

/**
 * The APM's network logs of the running sessions, while capturing runs.
 */
public interface NetworkLogCache {
    /**
     * Start and stop switch capturing, and suspend and resume pause it.
     */
    void start();

    void stop();

    void suspend();

    void resume();

    void release();

    /**
     * The logs kept for the session with this id.
     */
    List getLogs(String sessionId);

    void clear();

    void clearCache();
}
