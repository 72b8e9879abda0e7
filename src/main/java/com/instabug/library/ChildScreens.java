package com.instabug.library;

import android.content.Context;

/**
 * The SDK's context for its own screens and services: the application's.
 */
public final class ChildScreens {
    private ChildScreens() {
    }

    /**
     * Null while the process has no application.
     */
    public static Context getContext() {
        return SdkAppContext.getApplicationContext();
    }

    /** Whether the SDK is started (and not disabled). */
    public static boolean isEnabled() {
        // False while the SDK's settings don't exist yet.
        return SdkAppContext.isStarted();
    }
}
