package com.instabug.library;

/** The SDK's running instance as the ANR plugin drives it: it starts tracking the app's sessions for incidents. */
public interface InstabugInstance {
    /**
     * Called by the ANR plugin.
     */
    void startTracking();
}
