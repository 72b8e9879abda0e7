package app.screens;

import android.app.Activity;

import com.instabug.library.SdkActivity;

import app.lifecycle.ActivityEventsHandler;
import app.services.ServiceLocator;

/**
 * Turns the screens' lifecycle (app.lifecycle.ActivityLifecycleObserver) into visited screens: an
 * app screen that comes to the front is shown, one that goes is left. The SDK's own screens (the
 * reporting form) are not the app's. Each screen shown goes to the repro-steps pipeline too.
 */
public final class ActivityScreenCallbacks implements ActivityEventsHandler {
    private final NodeTreeWrapper screens;

    public ActivityScreenCallbacks(NodeTreeWrapper screens) {
        this.screens = screens;
    }

    @Override
    public void onCreated() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onResumed() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        if (activity != null && !(activity instanceof SdkActivity)) {
            String name = activity.getClass().getSimpleName();
            ServiceLocator.getRequestHandlers().onScreenShown(activity, name, screens.onScreenShown(name));
        }
    }

    @Override
    public void onPaused() {
        screens.onScreenLeft();
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onDestroyed() {
    }
}
