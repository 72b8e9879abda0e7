package app.screens;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * The SDK's knowledge of the app's screens: the Activity now shown and whether the app is in the
 * foreground. The SDK's activity-lifecycle and component callbacks (app.lifecycle3) keep it.
 */
public final class ActivityTracker {
    /**
     * One tracker for the process, made eagerly.
     */
    private static final ActivityTracker instance = new ActivityTracker();

    /** Held weakly, so the SDK never keeps a finished screen alive. */
    private volatile WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Volatile, so readers off the lifecycle thread see the latest state without locking.
     */
    private volatile boolean appInForeground;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return instance;
    }

    /** Null when no screen of the app is shown. */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public boolean isAppInForeground() {
        return appInForeground;
    }

    /** A screen was created: it is the one the app is about to show. */
    public void setCurrentActivity(Activity activity) {
        // Replaces the held screen; the old reference is dropped, not cleared.
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * A screen came to the front. Returns true when this brings the app to the foreground.
     */
    public synchronized boolean onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
        // Only the first resume after onUiHidden returns true; resumes from one screen to the next
        // return false.
        boolean cameToForeground = !appInForeground;
        appInForeground = true;
        return cameToForeground;
    }

    /** The screen left the front; another one, if any, comes next. */
    public synchronized void onActivityPaused(Activity activity) {
        // Cleared only if the paused screen is still the held one, so a pause that comes after the
        // next screen's resume leaves the new screen in place.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }

    /**
     * The app shows no screen any more. Returns true when the app was in the foreground until now.
     */
    public synchronized boolean onUiHidden() {
        // A second call in a row returns false.
        boolean wasInForeground = appInForeground;
        appInForeground = false;
        return wasInForeground;
    }

    /** The screen now shown, as a context; null when none is shown. */
    public Context getContext() {
        // An Activity is a Context, so this returns the same object as getCurrentActivity.
        return getCurrentActivity();
    }
}
