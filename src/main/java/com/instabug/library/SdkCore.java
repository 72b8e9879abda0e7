package com.instabug.library;

import android.content.Context;

import app.config.SdkFacade;

/** The SDK core as the crash layer reads it: the application it runs in, and whether it is on. */
public final class SdkCore {
    private SdkCore() {
    }

    public static Context getApplicationContext() {
        return ContextHolder.getApplicationContext();
    }

    public static boolean isSdkEnabled() {
        // Started is taken as enabled; this reads SdkFacade, where SdkAppContext reads
        // SdkSettings.
        return SdkFacade.isStarted();
    }
}
