package com.instabug.library;

/** The SDK's session manager, as the crash layer's locator hands it out. */
public final class SessionManager {
    /**
     * The only instance; the private constructor allows no other.
     */
    public static final SessionManager INSTANCE = new SessionManager();

    private SessionManager() {
    }
}
