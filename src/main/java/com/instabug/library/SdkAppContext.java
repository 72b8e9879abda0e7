package com.instabug.library;

import android.content.Context;

import app.config.SdkSettings;

/**
 * The SDK core's static entry point: the application context the SDK works in.
 */
public final class SdkAppContext {

    private SdkAppContext() { }

    /** Whether the SDK has the application's context. */
    public static boolean hasApplicationContext() {
        // The context is read again on every call; nothing is cached here.
        return getApplicationContext() != null;
    }

    /** The application's context; null while the process has no application. */
    public static Context getApplicationContext() {
        return ContextHolder.getApplicationContext();
    }

    /** Whether the SDK is started (and not disabled). */
    public static boolean isStarted() {
        SdkSettings settings = SdkSettings.getInstance();
        // Settings that don't exist yet count as not started, so an early call returns false
        // instead of failing.
        return settings != null && settings.isStarted();
    }
}
