package rating.dialog;

import android.app.Activity;

/**
 * Tracks keyboard visibility duration during a rating dialog session.
 *
 * Lifecycle:
 *   - attach() starts listening to keyboard visibility changes for the given Activity
 *   - detach() stops listening and clears accumulated state
 *   - getKeyboardDuration() returns the accumulated keyboard time in microseconds,
 *     or null if nothing has been accumulated
 *
 * Duration is accumulated across multiple keyboard open/close cycles:
 *   open (+5s) → close → open (+3s) → close  =>  total 8s = 8_000_000 microseconds
 */
public interface KeyboardDurationTracker {

    /**
     * Calling attach again while a listener is alive has no effect.
     */
    void attach(Activity activity);

    void detach();

    /**
     * Null rather than zero when nothing was accumulated.
     */
    Long getKeyboardDuration();
}
