/*
 * Static no-op steps, each taking the sink first and then that step's own arguments. A caller can
 * forward any step through them, even when a sink has no code for it. Every body is empty, so a
 * call reads nothing from the sink, activity, bundle or time capture, and it returns at once.
 */
package lifecycle;

import android.app.Activity;
import android.os.Bundle;

import app.apm.TimeCapture;

/**
 * The steps an ActivityLifecycleSink hands on when it has nothing to do at them: each does nothing.
 */
public final class ActivityLifecycleSinkDefaults {
    /**
     * Only the static members are meant to be used, so no instance is created.
     */
    private ActivityLifecycleSinkDefaults() {
    }

    /**
     * The flags value that comes with the create steps is ignored, like every other argument.
     */
    public static void onActivityCreated(ActivityLifecycleSink sink, Activity activity, Bundle bundle, TimeCapture timeMetric, long flags) {}

    public static void onActivityPreCreated(ActivityLifecycleSink sink, Activity activity, Bundle bundle, TimeCapture timeMetric, long flags) {}

    public static void onActivityPostCreated(ActivityLifecycleSink sink, Activity activity, Bundle bundle, TimeCapture timeMetric) {}

    public static void onActivityStarted(ActivityLifecycleSink sink, Activity activity, TimeCapture timeMetric) {}

    public static void onActivityPreStarted(ActivityLifecycleSink sink, Activity activity, TimeCapture timeMetric) {}

    public static void onActivityPostStopped(ActivityLifecycleSink sink, Activity activity, TimeCapture timeMetric, long flags) {}

    public static void onActivityPreDestroyed(ActivityLifecycleSink sink, Activity activity, TimeCapture timeMetric) {}

    public static void onActivityDestroyed(ActivityLifecycleSink sink, Activity activity) {}

    public static void onActivityPreResumed(ActivityLifecycleSink sink, Activity activity, TimeCapture timeMetric) {}

    public static void onActivityFocusChanged(ActivityLifecycleSink sink, Activity activity, boolean hasFocus) {}

    public static void onActivityPostResumed(ActivityLifecycleSink sink, Activity activity, TimeCapture timeMetric) {}

    public static void onActivitySaveInstanceState(ActivityLifecycleSink sink, Activity activity, Bundle outState) {}

    /**
     * The session steps take only the sink, since no activity is involved.
     */
    public static void onSessionStart(ActivityLifecycleSink sink) {}

    public static void onSessionEnd(ActivityLifecycleSink sink) {}
}
