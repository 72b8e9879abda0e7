package com.instabug.library;

/**
 * The id of this launch of the app.
 */
public interface AppLaunchIdProvider {
    /**
     * The id of the launch running now.
     */
    String getAppLaunchId();
}
