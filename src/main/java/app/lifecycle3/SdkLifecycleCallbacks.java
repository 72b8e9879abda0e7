package app.lifecycle3;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import app.lifecycle.AppStateBus;
import app.lifecycle.SilentEventBus;
import app.lifecycle.StateEvent;
import app.screens.ActivityLifeCycleEvent;
import app.screens.ActivityTracker;
import app.session4.SessionEvent;

import com.instabug.library.SessionCore;

import eventbus.EventBus;

import locator.DefaultDataProvider;

import session.control.ManualSessionControl;

/**
 * The SDK's activity-lifecycle and component callbacks, registered with the Application when the
 * SDK starts: they tell the SDK's ActivityTracker which screen is shown and whether the app is in
 * the foreground (a screen resumed) or has gone to the background (the UI was hidden). Coming to
 * the foreground starts a session and going to the background ends it, unless the app controls
 * its sessions itself (manual session control); either way the app's state (CurrentEvent in the
 * foreground, FallbackEvent in the background) is published on app.lifecycle.AppStateBus. Each
 * lifecycle step of the screen is posted on SilentEventBus, after the tracker knows of it. The
 * rating dialog's detection sees each screen made and destroyed.
 */
public final class SdkLifecycleCallbacks implements ActivityCallbacks, ComponentCallbacksListener {
    private final ActivityTracker tracker;
    /** The first session of the process is the app's cold start. */
    private boolean coldStart = true;

    public SdkLifecycleCallbacks(ActivityTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The tracker learns of the new screen first, so the rating dialog and the CREATED
        // subscribers already see it as current.
        tracker.setCurrentActivity(activity);
        DefaultDataProvider.getRatingDialogListener().attach(activity);
        DefaultDataProvider.getRatingDialogListener().onDialogEvent(activity.getClass().getSimpleName());
        SilentEventBus.INSTANCE.post(ActivityLifeCycleEvent.CREATED);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ActivityCallbacksDefaults.onActivityStarted(this, activity);
        SilentEventBus.INSTANCE.post(ActivityLifeCycleEvent.STARTED);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The tracker decides whether this resume brings the app to the foreground; a resume while
        // the app is already in front starts nothing.
        if (tracker.onActivityResumed(activity)) {
            // The foreground state is published even under manual session control, and always
            // before any session starts.
            AppStateBus.INSTANCE.publish(new StateEvent.CurrentEvent());
            if (!ManualSessionControl.isManualSessionControlEnabled()) {
                SessionCore.getInstance().startSession();
                EventBus.instance.post(new SessionEvent.StartEvent(coldStart));
                // Cleared only after the first automatic start; under manual control it stays
                // true, so a later automatic session still reports a cold start.
                coldStart = false;
            }
        }
        // Posted on every resume, whether or not the app came to the foreground.
        SilentEventBus.INSTANCE.post(ActivityLifeCycleEvent.RESUMED);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        tracker.onActivityPaused(activity);
        SilentEventBus.INSTANCE.post(ActivityLifeCycleEvent.PAUSED);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        ActivityCallbacksDefaults.onActivityStopped(this, activity);
        SilentEventBus.INSTANCE.post(ActivityLifeCycleEvent.STOPPED);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        ActivityCallbacksDefaults.onActivitySaveInstanceState(this, activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityCallbacksDefaults.onActivityDestroyed(this, activity);
        DefaultDataProvider.getRatingDialogListener().onDialogAction(activity.getClass().getSimpleName());
        SilentEventBus.INSTANCE.post(ActivityLifeCycleEvent.DESTROYED);
    }

    @Override
    public void onTrimMemory(int level) {
        // Only the UI-hidden level counts as going to the background; other trim levels and
        // onLowMemory end no session.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            if (tracker.onUiHidden()) {
                AppStateBus.INSTANCE.publish(new StateEvent.FallbackEvent());
                if (!ManualSessionControl.isManualSessionControlEnabled()) {
                    // Mirrors the start: the session is ended before StopEvent is posted, and only
                    // when the SDK controls sessions.
                    SessionCore.getInstance().endSession();
                    EventBus.instance.post(new SessionEvent.StopEvent());
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        ComponentCallbacksDefaults.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        ComponentCallbacksDefaults.onLowMemory(this);
    }
}
