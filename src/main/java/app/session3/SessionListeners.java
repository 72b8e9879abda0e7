package app.session3;

import app.sdk.di.ServiceLocator;
import app.session.Session;

import java.util.Collection;

public abstract class SessionListeners {

    /**
     * Notifies all registered session listeners of a new session start
     *
     * @param newSession      newly started session
     * @param previousSession session looked up by the new session's id
     */
    static void notifyNewSession(Session newSession, Session previousSession) {
        // The listener set lives in the object returned by
        // ServiceLocator.getConnectivityMonitor(); its entries are cast to SessionListener.
        for (SessionListener listener : (Collection<SessionListener>) ServiceLocator.getConnectivityMonitor().getListeners()) {
            listener.onNewSessionStarted(newSession, previousSession);
        }
    }

    /**
     * Listeners added here receive every later session start until removed.
     */
    public static void addListener(SessionListener listener) {
        ServiceLocator.getConnectivityMonitor().add(listener);
    }

    public static void removeListener(SessionListener listener) {
        ServiceLocator.getConnectivityMonitor().remove(listener);
    }
}
