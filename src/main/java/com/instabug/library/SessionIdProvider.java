package com.instabug.library;

/**
 * Gives the id of the SDK's current session.
 */
public interface SessionIdProvider {
    /**
     * Null while no session runs, as RunningSessionId.PROVIDER gives it.
     */
    String getSessionId();
}
