package com.instabug.library;

import android.app.Application;

import app.core.InstabugCore;

import com.instabug.bug.BugPlugin;
import com.instabug.library.invocation.InstabugInvocationMode;

/**
 * The SDK's facade, through which the app reaches it: the app builds (starts) the SDK with its
 * token when it starts, then invokes it.
 */
public final class Instabug {

    private Instabug() { }

    /**
     * Opens the SDK's form for the given mode. An SDK that has not been built does nothing here.
     */
    public static void invoke(InstabugInvocationMode mode) {
        // Null until build() has started the core, so invoke before build is ignored.
        InstabugCore core = InstabugCore.current();
        if (core == null) {
            return;
        }
        BugPlugin bugPlugin = core.getPlugin(BugPlugin.class);
        // Null when the core has no bug plugin; the call then does nothing.
        if (bugPlugin != null) {
            bugPlugin.invoke(mode);
        }
    }

    /**
     * Starts the SDK in the application with the app's token (the one its server knows the app by).
     */
    public static final class Builder {
        private final Application application;
        private final String token;

        public Builder(Application application, String token) {
            this.application = application;
            this.token = token;
        }

        public void build() {
            // Each build() passes the same application and token to the core again.
            InstabugCore.start(application, token);
        }
    }
}
