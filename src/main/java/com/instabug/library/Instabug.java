package com.instabug.library;

import com.instabug.library.invocation.InstabugInvocationMode;

/**
 * The SDK's facade, through which the app reaches it.
 */
public final class Instabug {

    private Instabug() { }

    /**
     * Opens the SDK's form for the given mode. The SDK is not started yet, and an SDK that has not
     * been started does nothing here.
     */
    public static void invoke(InstabugInvocationMode mode) {
    }
}
