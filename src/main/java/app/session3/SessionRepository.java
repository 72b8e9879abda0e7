/*
 * Contract for starting and ending sessions and for reading, filtering, saving and deleting stored
 * session models.
 */
package app.session3;

import app.model.SessionModel;
import app.session.Session;

import java.util.List;

public interface SessionRepository {

    public void startSession(Session session);

    public void endSession(int dropReason);

    public List filterSessions(List sessions);

    public void saveSessions(List sessions, int count);

    public void setMaxSessions(int maxSessions);


    public SessionModel getSession(String sessionId);

    public List getAllSessions();

    public void deleteSessions(List sessions);

    /**
     * Maps a session uuid to the id of its stored session.
     */
    public String getSessionIdByUuid(String uuid);

    public Session getCurrentSession();

    public String getCurrentSessionId();
}
