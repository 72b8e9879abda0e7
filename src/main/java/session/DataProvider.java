package session;

/**
 * Whether a session runs, whose data a measurement can go into.
 */
public interface DataProvider {
    /**
     * False means a measurement has no session to go into.
     */
    boolean hasSessionData();
}
