package app.screens;

import android.app.Activity;

import com.instabug.library.SdkActivity;

import app.lifecycle.ActivityEventsHandler;

/**
 * Turns the screens' lifecycle (app.lifecycle.ActivityLifecycleObserver) into visited screens: an
 * app screen that comes to the front is shown, one that goes is left. The SDK's own screens (the
 * reporting form) are not the app's.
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
            screens.onScreenShown(activity.getClass().getSimpleName());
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
