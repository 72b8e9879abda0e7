package rating.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Accumulates keyboard visibility duration during a rating dialog session.
 *
 * Usage:
 *   - Call attach(activity) when the dialog opens
 *   - Read getKeyboardDuration() before detach to get the total time spent with the keyboard open
 *   - Call detach() when the dialog closes; this clears the accumulated duration
 *
 * If no duration has been accumulated, getKeyboardDuration() returns null.
 * Duration is accumulated across open/close cycles.
 */
public final class KeyboardDurationTrackerImpl implements KeyboardDurationTracker, KeyboardVisibilityListener.Callback {
    private final KeyboardListenerProvider provider;
    private WeakReference<KeyboardVisibilityListener> listenerRef;
    /**
     * Null whenever the keyboard is not counted as open.
     */
    private Long startTime;
    private long totalDuration;

    public KeyboardDurationTrackerImpl(KeyboardListenerProvider keyboardEventListenerProvider) {        this.provider = keyboardEventListenerProvider;
    }

    @Override
    public Long getKeyboardDuration() {
        // A zero or negative total is reported as null.
        return totalDuration <= 0 ? null : totalDuration;
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean isVisible, long timestampMicros) {
        if (isVisible) {
            startTime = timestampMicros;
        } else {
            accumulateDuration(timestampMicros);
        }
    }

    @Override
    public void attach(Activity activity) {
        // The listener is only weakly held, so if it was collected a new one is created here.
        if (listenerRef != null) {
            KeyboardVisibilityListener keyboardVisibilityListener = listenerRef.get();
            if (keyboardVisibilityListener != null)
                return;
        }

        listenerRef = new WeakReference<>(provider.createListener(activity, this));
    }

    @Override
    public void detach() {
        if (listenerRef != null) {
            KeyboardVisibilityListener keyboardVisibilityListener = listenerRef.get();
            if (keyboardVisibilityListener != null)
                keyboardVisibilityListener.detach();
        }
        // Resets everything, so a duration must be read before detach.
        this.listenerRef = null;
        this.startTime = null;
        this.totalDuration = 0;
    }

    private void accumulateDuration(long timestampMicros) {
        // A hide without a tracked show is ignored, and non-positive start times are rejected.
        if (startTime == null || startTime <= 0)
            return;

        // Example: shown at 1_000_000 and hidden at 6_000_000 adds 5_000_000 microseconds.
        long duration = timestampMicros - startTime;
        totalDuration += duration;
        startTime = null;
    }
}
