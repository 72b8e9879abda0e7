package com.instabug.library.internal.contentprovider;

import android.app.Application;

import app.lifecycle.LifecycleController;
import app.lifecycle3.SdkLifecycleCallbacks;
import app.screens.ActivityTracker;
import app.services.ServiceLocator;

/**
 * The SDK's hold on the Application: registers the SDK's activity-lifecycle and component callbacks
 * with it, once per Application, and follows the screens' lifecycle for the visited screens (once
 * per process, as the screens' record is).
 */
public final class ApplicationRegistrar {
    private static Application registeredWith;
    private static LifecycleController screensObserver;

    private ApplicationRegistrar() {
    }

    /**
     * Synchronized so two concurrent calls cannot both register the same callbacks.
     */
    public static synchronized void register(Application application) {
        // Registering the same Application again does nothing, so its callbacks are never added
        // twice; a different Application gets its own registration.
        if (registeredWith == application) {
            return;
        }
        SdkLifecycleCallbacks callbacks = new SdkLifecycleCallbacks(ActivityTracker.getInstance());
        application.registerActivityLifecycleCallbacks(callbacks);
        application.registerComponentCallbacks(callbacks);
        registeredWith = application;
        // The screens' observer is created and started once per process, even when a later
        // Application registers.
        if (screensObserver == null) {
            screensObserver = ServiceLocator.createEventListener(ServiceLocator.getAsyncRunner());
            screensObserver.start();
        }
    }
}
