/*
 * Adds four abstract steps a sink must implement to LifecycleListener: post-create, post-stop,
 * pre-destroy without a duration, and pause. Four inherited steps get empty defaults, so
 * implementers skip them.
 */
package lifecycle;

import android.app.Activity;
import android.os.Bundle;

import app.apm.TimeCapture;
import app.lifecycle2.LifecycleListener;

/**
 * A trace sink's listener that also follows the steps LifecycleListener leaves out; the steps
 * it doesn't use do nothing.
 */
public interface ActivityLifecycleSink extends LifecycleListener {
    void onActivityPostCreated(Activity activity, Bundle bundle, TimeCapture timeMetric);

    void onActivityPostStopped(Activity activity, TimeCapture timeMetric, long flags);

    void onActivityPreDestroyed(Activity activity, TimeCapture timeMetric);

    void onActivityPaused(Activity activity, TimeCapture timeMetric);

    /**
     * The duration form of pre-destroy does nothing here; a sink gets pre-destroy through the
     * abstract form above instead.
     */
    @Override
    default void onActivityPreDestroyed(Activity activity, TimeCapture timeMetric, long timeCaptureDuration) {
    }

    @Override
    default void onActivityStopped(Activity activity, TimeCapture timeMetric) {
    }

    @Override
    default void onActivityPrePaused(Activity activity, TimeCapture timeMetric) {
    }

    @Override
    default void onActivityPreSaveInstanceState(Activity activity, Bundle savedInstanceState, TimeCapture timeMetric) {
    }
}
