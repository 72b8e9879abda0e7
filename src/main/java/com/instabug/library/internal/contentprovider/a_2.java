package com.instabug.library.internal.contentprovider;

import android.app.Application;

import app.lifecycle3.SdkLifecycleCallbacks;
import app.screens.ActivityTracker;

/**
 * The SDK's hold on the Application: registers the SDK's activity-lifecycle and component callbacks
 * with it, once per Application.
 */
public final class a_2 {
    private static Application registeredWith;

    private a_2() {
    }

    public static synchronized void c(Application application) {
        if (registeredWith == application) {
            return;
        }
        SdkLifecycleCallbacks callbacks = new SdkLifecycleCallbacks(ActivityTracker.getInstance());
        application.registerActivityLifecycleCallbacks(callbacks);
        application.registerComponentCallbacks(callbacks);
        registeredWith = application;
    }
}
