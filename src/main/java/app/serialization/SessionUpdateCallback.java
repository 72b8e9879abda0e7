package app.serialization;

import app.model.SessionModel;

/**
 * Brings a stored APM session's model up to date before it is sent.
 */
public interface SessionUpdateCallback {
    /**
     * Receives the session's id and its cached model, to bring up to date.
     */
    void onUpdate(String sessionId, SessionModel sessionCacheModel);
}
