package com.instabug.library;

import android.content.Context;

import app.config.SdkSettings;

/**
 * The SDK core's static entry point: the application context the SDK works in.
 */
public final class j_2 {

    private j_2() { }

    /** Whether the SDK has the application's context. */
    public static boolean t() {
        return n() != null;
    }

    /** The application's context; null while the process has no application. */
    public static Context n() {
        return ContextHolder.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return n();
    }

    /** Whether the SDK is started (and not disabled). */
    public static boolean u() {
        SdkSettings settings = SdkSettings.getInstance();
        return settings != null && settings.isStarted();
    }
}
