/*
 * A factory that builds a keyboard visibility listener bound to an activity and a callback.
 */
package rating.dialog;

import android.app.Activity;

/**
 * Creates KeyboardVisibilityListener instances.
 */
public interface KeyboardListenerProvider {
    KeyboardVisibilityListener createListener(Activity activity,
            KeyboardVisibilityListener.Callback observer);
}
