package app.session3;

import app.session.Session;

/**
 * Callback for session starts; implementations are notified through SessionListeners from the
 * start task, under APMPlugin.lock.
 */
public interface SessionListener {
    /**
     * Invoked when a new session is started.
     *
     * @param newSession      newly started session
     * @param previousSession session looked up by the new session's id
     */
    void onNewSessionStarted(Session newSession, Session previousSession);
}
