/*
 * The default factory. Each call returns a new KeyboardVisibilityListener, which attaches to the
 * activity's window as soon as it is built.
 */
package rating.dialog;

import android.app.Activity;

public final class KeyboardListenerProviderImpl implements KeyboardListenerProvider {
    @Override
    public KeyboardVisibilityListener createListener(Activity activity, KeyboardVisibilityListener.Callback keyboardCallback) {
        return new KeyboardVisibilityListener(activity, keyboardCallback);
    }
}
