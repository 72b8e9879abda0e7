/*
 * Implements every LifecycleListener callback by calling a static hook in
 * ActivityLifecycleForwarders, passing itself as the listener and then the callback's arguments.
 * Since all of those hooks are empty, calling any method here has no effect and returns at once.
 * The class has no fields, and it can be added to CompositeLifecycleListener like any other
 * listener.
 */
package app.lifecycle2;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.apm.TimeCapture;

import org.jetbrains.annotations.NotNull;

// Single-listener facade: each override forwards to its no-op hook in ActivityLifecycleForwarders.
public final class StaticLifecycleListener implements LifecycleListener {

    @Override
    public void onSessionStart() {
        // Session start and end behave the same as in CompositeLifecycleListener: both end in
        // empty hooks.
        ActivityLifecycleForwarders.onSessionStart(this);
    }

    @Override
    public void onActivityPreStarted(@NotNull Activity activity, @NotNull TimeCapture timeMetric) {
        ActivityLifecycleForwarders.onActivityPreStarted(this, activity, timeMetric);
    }

    @Override
    public void onSessionEnd() {
        ActivityLifecycleForwarders.onSessionEnd(this);
    }

    @Override
    public void onActivityStarted(@NotNull Activity activity, @NotNull TimeCapture timeMetric) {
        ActivityLifecycleForwarders.onActivityPreCreated(this, activity, timeMetric);
    }

    @Override
    public void onActivityPreResumed(@NotNull Activity activity, @NotNull TimeCapture timeMetric) {
        ActivityLifecycleForwarders.onActivityPreResumed(this, activity, timeMetric);
    }

    @Override
    public void onActivityPreCreated(@NotNull Activity activity, @NotNull Bundle savedInstanceState, @NotNull TimeCapture timeMetric, long timeCaptureDuration) {
        // Uses the bundle form of the pre-create hook, because only that form takes all four
        // arguments. The bundle is marked NotNull here, while the composite marks it Nullable.
        ActivityLifecycleForwarders.onActivityPreCreatedWithBundle(this, activity, savedInstanceState, timeMetric, timeCaptureDuration);
    }

    @Override
    public void onActivityCreated(@NotNull Activity activity, Bundle savedInstanceState, @NotNull TimeCapture timeMetric, long timeCaptureDuration) {
        ActivityLifecycleForwarders.onActivityCreated(this, activity, savedInstanceState, timeMetric, timeCaptureDuration);
    }

    @Override
    public void onActivityFocusChanged(@NotNull Activity activity, boolean hasFocus) {
        ActivityLifecycleForwarders.onActivityFocusChanged(this, activity, hasFocus);
    }

    @Override
    public void onActivityPostResumed(@NotNull Activity activity, @NotNull TimeCapture timeMetric) {
        ActivityLifecycleForwarders.onActivityStarted(this, activity, timeMetric);
    }

    @Override
    public void onActivityPreSaveInstanceState(@NotNull Activity activity, Bundle savedInstanceState, TimeCapture timeMetric) {
        // The bundle and timeMetric are passed on without nullness annotations, matching the
        // composite's signature.
        ActivityLifecycleForwarders.onActivityPreSaveInstanceState(this, activity, savedInstanceState, timeMetric);
    }

    @Override
    public void onActivityPrePaused(@NotNull Activity activity, @NotNull TimeCapture timeMetric) {
        ActivityLifecycleForwarders.onActivityPrePaused(this, activity, timeMetric);
    }

    @Override
    public void onActivityPreDestroyed(@NotNull Activity activity, @NotNull TimeCapture timeCapture, long captureMeasurement) {
        ActivityLifecycleForwarders.onActivityPostStopped(this, activity, timeCapture, captureMeasurement);
    }

    @Override
    public void onActivityStopped(@NotNull Activity activity, @NotNull TimeCapture timeMetric) {
        ActivityLifecycleForwarders.onActivityPreDestroyed(this, activity, timeMetric);
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        // Uses the Forwarded-suffixed destroy hook, which takes no TimeCapture, matching this
        // callback.
        ActivityLifecycleForwarders.onActivityDestroyedForwarded(this, activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle savedInstanceState) {
        // Forwards the outState bundle to the save hook. That hook, like this callback, has no
        // TimeCapture.
        ActivityLifecycleForwarders.onActivitySaveForwarded(this, activity, savedInstanceState);
    }
}
