/*
 * A singleton facade that forwards time-window and flag settings to the current SessionState and
 * answers whether now falls inside the stored window. Each instance method is synchronized and
 * first checks that a SessionState exists. Without one, setters do nothing and getters return
 * defaults. reset() builds a new manager and calls SessionState.init(). release() clears
 * TraceFlagHolder and SessionState and drops the manager, so the next getInstance() builds a fresh
 * one.
 */
package app.session;

import limits.TimeWindowSettings;

public class SessionStateManager implements TimeWindowSettings {

    private static SessionStateManager instance;

    private SessionStateManager() {
    }

    public static synchronized SessionStateManager getInstance() {
        if (instance == null) {
            instance = new SessionStateManager();
        }
        return instance;
    }

    public static synchronized void reset() {
        instance = new SessionStateManager();
        // Runs after the new manager is assigned, still under the class lock, so no caller sees
        // the new manager before the init call.
        SessionState.init();
    }

    public static synchronized void release() {
        TraceFlagHolder.clearInstance();
        SessionState.clear();
        instance = null;
    }

    @Override
    public synchronized void setTime(long limit) {
        if (SessionState.getInstance() == null) {
            return;
        }
        SessionState.getInstance().setTime(limit);
    }

    @Override
    public synchronized void setPeriod(int limit) {
        if (SessionState.getInstance() == null) {
            return;
        }
        SessionState.getInstance().setPeriod(limit);
    }

    @Override
    public synchronized boolean isWithinWindow() {
        SessionState sessionState = SessionState.getInstance();
        if (sessionState == null) {
            return false;
        }

        long start = SessionState.getInstance().getWindowStart();
        long end = SessionState.getInstance().getWindowEnd();
        long currentTime = System.currentTimeMillis();

        // A zero start or end means no window, and both bounds are exclusive. For example, with
        // start 1000 and end 2000, a time of 1500 is inside but 2000 is not.
        return start != 0 && end != 0 && currentTime > start && currentTime < end;
    }

    public synchronized void setWindowLimit(long windowLimit) {
        if (SessionState.getInstance() == null) {
            return;
        }
        SessionState.getInstance().setWindowLimit(windowLimit);
    }

    public synchronized void setFlag(boolean flag) {
        if (SessionState.getInstance() == null) {
            return;
        }
        SessionState.getInstance().setFlag(flag);
    }

    public synchronized long getWindowLimit() {
        if (SessionState.getInstance() == null) {
            // -1 means there is no session state to read from.
            return -1;
        }
        return SessionState.getInstance().getWindowLimit();
    }

    public synchronized boolean isFlagEnabled() {
        if (SessionState.getInstance() == null) {
            // Without session state the flag reads as off.
            return false;
        }
        return SessionState.getInstance().isFlagEnabled();
    }
}
