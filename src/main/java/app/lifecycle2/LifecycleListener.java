/*
 * Receives session boundaries and per-activity lifecycle events. Most activity events carry a
 * TimeCapture, and the create and pre-destroy events also carry a duration. Both
 * CompositeLifecycleListener and StaticLifecycleListener implement it.
 */
package app.lifecycle2;

import android.app.Activity;
import android.os.Bundle;

import app.apm.TimeCapture;

public interface LifecycleListener {
    void onSessionStart();

    void onActivityPreStarted(Activity activity, TimeCapture timeMetric);

    void onSessionEnd();

    void onActivityStarted(Activity activity, TimeCapture timeMetric);

    void onActivityPreResumed(Activity activity, TimeCapture timeMetric);

    /**
     * Carries both the saved-state bundle and a duration; onActivityCreated has the same shape.
     */
    void onActivityPreCreated(Activity activity, Bundle savedInstanceState, TimeCapture timeMetric, long timeCaptureDuration);

    void onActivityCreated(Activity activity, Bundle savedInstanceState, TimeCapture timeMetric, long timeCaptureDuration);

    /**
     * One of three activity events with no TimeCapture, the others being focus change and destroy.
     */
    void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState);

    void onActivityPrePaused(Activity activity, TimeCapture timeMetric);

    void onActivityFocusChanged(Activity activity, boolean hasFocus);

    void onActivityPostResumed(Activity activity, TimeCapture timeMetric);

    void onActivityDestroyed(Activity activity);

    void onActivityPreDestroyed(Activity activity, TimeCapture timeMetric, long timeCaptureDuration);

    void onActivityStopped(Activity activity, TimeCapture timeMetric);

    void onActivityPreSaveInstanceState(Activity activity, Bundle savedInstanceState, TimeCapture timeMetric);
}
