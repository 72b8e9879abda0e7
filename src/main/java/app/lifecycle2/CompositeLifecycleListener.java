/*
 * Fans each activity lifecycle callback out to every registered listener. Listeners are kept in a
 * synchronized set backed by a WeakHashMap, so a listener that is no longer reachable elsewhere
 * drops out without a call to removeListener. Each dispatch loop holds the set's monitor, and add
 * and remove take that same monitor, so registration waits while a dispatch runs. Session start
 * and end are not fanned out; they go to the empty static hooks. Listeners are called in hash
 * order, not in the order they were added.
 */
package app.lifecycle2;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.apm.TimeCapture;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.jetbrains.annotations.NotNull;

public final class CompositeLifecycleListener implements LifecycleListener {

    /**
     * The keys are weak, so this set never keeps a listener alive; callers must hold their own
     * reference. A listener equal to one already present is not added a second time.
     */
    private final Set<LifecycleListener> listeners = Collections.synchronizedSet(
            Collections.newSetFromMap(new WeakHashMap<LifecycleListener, Boolean>())
    );

    public CompositeLifecycleListener() {
    }

    @Override
    public void onSessionStart() {
        // Listeners are not called for session start. Only the empty hook runs.
        ActivityLifecycleForwarders.onSessionStart(this);
    }

    @Override
    public void onActivityPreStarted(
            @NotNull Activity activity,
            @NotNull TimeCapture timeMetric) {
        // Iterating a synchronizedSet requires holding its lock by hand, or a concurrent add or
        // remove can throw ConcurrentModificationException. A listener that adds or removes on
        // this composite from inside a callback still modifies the set mid-loop: the lock is
        // reentrant, so nothing blocks it.
        synchronized (listeners) {
            for (LifecycleListener listener : listeners)
                listener.onActivityPreStarted(activity, timeMetric);
        }
    }

    @Override
    public void onSessionEnd() {
        // Like onSessionStart, session end reaches no registered listener.
        ActivityLifecycleForwarders.onSessionEnd(this);
    }

    @Override
    public void onActivityStarted(
            @NotNull Activity activity,
            @NotNull TimeCapture timeMetric) {
        synchronized (listeners) {
            for (LifecycleListener listener : listeners)
                listener.onActivityStarted(activity, timeMetric);
        }
    }

    @Override
    public void onActivityPreResumed(
            @NotNull Activity activity,
            @NotNull TimeCapture timeMetric) {
        synchronized (listeners) {
            for (LifecycleListener listener : listeners)
                listener.onActivityPreResumed(activity, timeMetric);
        }
    }

    @Override
    public void onActivityPreCreated(
            @NotNull Activity activity,
            @Nullable Bundle savedInstanceState,
            @NotNull TimeCapture timeMetric,
            long timeCaptureDuration
    ) {
        // savedInstanceState may be null and is passed on unchanged. The same TimeCapture instance
        // and duration go to every listener.
        synchronized (listeners) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityPreCreated(activity, savedInstanceState, timeMetric, timeCaptureDuration);
            }
        }
    }

    @Override
    public void onActivityCreated(
            @NonNull Activity activity,
            @Nullable Bundle savedInstanceState,
            @NonNull TimeCapture timeMetric,
            long timeCaptureDuration) {
        synchronized (listeners) {
            for (LifecycleListener listener : listeners)
                listener.onActivityCreated(activity, savedInstanceState, timeMetric, timeCaptureDuration);
        }
    }

    @Override
    public void onActivityFocusChanged(
            @NotNull Activity activity,
            boolean hasFocus) {
        synchronized (listeners) {
            for (LifecycleListener listener : listeners)
                listener.onActivityFocusChanged(activity, hasFocus);
        }
    }

    @Override
    public void onActivityPostResumed(
            @NotNull Activity activity,
            @NotNull TimeCapture timeMetric) {
        synchronized (listeners) {
            for (LifecycleListener listener : listeners)
                listener.onActivityPostResumed(activity, timeMetric);
        }
    }

    @Override
    public void onActivityPreSaveInstanceState(
            @NonNull Activity activity,
            @Nullable Bundle savedInstanceState,
            TimeCapture timeMetric) {
        // The timeMetric parameter carries no nullness annotation here, so it is passed on
        // unchecked.
        synchronized (listeners) {
            for (LifecycleListener listener : listeners)
                listener.onActivityPreSaveInstanceState(activity, savedInstanceState, timeMetric);
        }
    }

    /**
     * Returns false if the listener was never added or has already been collected.
     */
    public final boolean removeListener(@NotNull LifecycleListener callback) {
        return listeners.remove(callback);
    }

    /**
     * Returns false when an equal listener is already registered. It does not lock out a dispatch
     * in progress; it waits for that dispatch to finish.
     */
    public final boolean addListener(@NotNull LifecycleListener callback) {
        return listeners.add(callback);
    }

    @Override
    public void onActivityPrePaused(
            @NotNull Activity activity,
            @NotNull TimeCapture timeMetric) {
        synchronized (listeners) {
            for (LifecycleListener listener : listeners)
                listener.onActivityPrePaused(activity, timeMetric);
        }
    }

    @Override
    public void onActivityPreDestroyed(
            @NotNull Activity activity,
            @NotNull TimeCapture timeMetric,
            long timeCaptureDuration
    ) {
        synchronized (listeners) {
            for (LifecycleListener listener : listeners)
                listener.onActivityPreDestroyed(activity, timeMetric, timeCaptureDuration);
        }
    }

    @Override
    public void onActivityStopped(
            @NotNull Activity activity,
            @NotNull TimeCapture timeMetric) {
        synchronized (listeners) {
            for (LifecycleListener listener : listeners)
                listener.onActivityStopped(activity, timeMetric);
        }
    }

    @Override
    public void onActivityDestroyed(@NotNull Activity activity) {
        synchronized (listeners) {
            for (LifecycleListener listener : listeners)
                listener.onActivityDestroyed(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(
            @NotNull Activity activity,
            @NotNull Bundle outState) {
        // Every listener gets the same outState bundle, so anything one listener writes into it
        // can be seen by the next.
        synchronized (listeners) {
            for (LifecycleListener listener : listeners)
                listener.onActivitySaveInstanceState(activity, outState);
        }
    }
}
