/*
 * Gives every lifecycle event a static hook that takes the receiving listener first and the
 * event's own arguments after it. Every hook has an empty body, so forwarding to any of them does
 * nothing and returns at once. The class is abstract and has only static members, so it is used
 * through its class name and never through an instance.
 */
package app.lifecycle2;

import android.app.Activity;
import android.os.Bundle;

import app.apm.TimeCapture;

// Default no-op hooks that LifecycleListener implementations can forward to.
public abstract class ActivityLifecycleForwarders {
    /**
     * Both session hooks are where the two listeners send session start and end. Since the hooks
     * are empty, those events have no effect through this path.
     */
    public static void onSessionStart(LifecycleListener listener) {}

    public static void onSessionEnd(LifecycleListener listener) {}

    public static void onActivityStarted(LifecycleListener listener, Activity activity, TimeCapture timeCapture) {}

    public static void onActivityPreStarted(LifecycleListener listener, Activity activity, TimeCapture timeCapture) {}

    /**
     * The only hook that takes an uptime duration besides the two create hooks. Their duration
     * parameter is called timeCaptureDuration.
     */
    public static void onActivityPostStopped(
            LifecycleListener listener, Activity activity, TimeCapture timeCapture, long uptimeDuration) {}

    public static void onActivityPrePaused(LifecycleListener listener, Activity activity, TimeCapture timeCapture) {}

    public static void onActivityPreCreated(LifecycleListener listener, Activity activity, TimeCapture timeCapture) {}

    /**
     * Bundle-carrying form of the pre-create hook. It matches the full pre-create argument list,
     * which the three-argument onActivityPreCreated does not.
     */
    public static void onActivityPreCreatedWithBundle(
            LifecycleListener listener,
            Activity activity,
            Bundle savedInstanceState,
            TimeCapture timeCapture,
            long timeCaptureDuration) {}

    public static void onActivityCreated(
            LifecycleListener listener,
            Activity activity,
            Bundle savedInstanceState,
            TimeCapture timeCapture,
            long timeCaptureDuration) {}

    /**
     * Takes the outState bundle of a save-state event but no TimeCapture, unlike
     * onActivityPreSaveInstanceState below.
     */
    public static void onActivitySaveForwarded(LifecycleListener listener, Activity activity, Bundle outState) {}

    public static void onActivityPreSaveInstanceState(
            LifecycleListener listener, Activity activity, Bundle outState, TimeCapture timeCapture) {}

    public static void onActivityFocusChanged(LifecycleListener listener, Activity activity, boolean hasFocus) {}

    public static void onActivityDestroyedForwarded(LifecycleListener listener, Activity activity) {}

    public static void onActivityPreResumed(LifecycleListener listener, Activity activity, TimeCapture timeCapture) {}

    public static void onActivityPreDestroyed(LifecycleListener listener, Activity activity, TimeCapture timeCapture) {}

    public static void onActivityPostResumed(LifecycleListener listener, Activity activity, TimeCapture timeCapture) {}

    public static void onActivityStopped(LifecycleListener listener, Activity activity, TimeCapture timeCapture) {}
}
