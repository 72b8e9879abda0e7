/*
 * Hooks an insets listener onto the activity's decor view. On each insets pass it compares IME
 * visibility with the last known state on a background executor and reports only changes, each
 * with a microsecond timestamp. The activity is held weakly, so attaching and detaching do nothing
 * once it is gone.
 */
package rating.dialog;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import concurrent.DbExecutor;

import java.lang.ref.WeakReference;

/**
 * Observes keyboard visibility using [WindowInsets] (API 30+).
 *
 * The Callback is notified only when the IME (keyboard) becomes visible
 * or hidden.
 */
public final class KeyboardVisibilityListener {

    public interface Callback {
        void onKeyboardVisibilityChanged(boolean isVisible, long timestampMicros);
    }

    private final WeakReference<Activity> activityRef;
    private final Callback callback;
    /**
     * Starts false, so a first pass with the keyboard hidden reports nothing.
     */
    private boolean keyboardVisible;

    private final View.OnApplyWindowInsetsListener insetsListener = (view, insets) -> {
        // The time is taken on the calling thread before the hand-off, so queue delay on the
        // executor doesn't shift it. For example, 5_000_000_000 ns becomes 5_000_000 microseconds.
        long now = System.nanoTime() / 1_000L;
        DbExecutor.execute("KeyboardListener", () -> {
            boolean nowVisible = insets.isVisible(WindowInsets.Type.ime());
            if (nowVisible != keyboardVisible) {
                keyboardVisible = nowVisible;
                dispatchVisibility(nowVisible, now);
            }
        });

        return insets;
    };

    public KeyboardVisibilityListener(Activity activity, Callback callback) {
        this.activityRef = new WeakReference<>(activity);
        this.callback = callback;
        attachToWindow();
    }

    private void attachToWindow() {
        Activity activity = activityRef.get();
        if (activity == null) return;

        Window window = activity.getWindow();
        if (window == null) return;

        View decorView = window.getDecorView();
        if (decorView == null) return;

        // A view holds only one such listener, so this replaces any listener set earlier.
        decorView.setOnApplyWindowInsetsListener(insetsListener);
    }

    private void dispatchVisibility(boolean isVisible, long timestampMicros) {
        callback.onKeyboardVisibilityChanged(isVisible, timestampMicros);
    }

    /**
     * Removes the window insets listener from the activity's decor view.
     */
    public void detach() {
        Activity activity = activityRef.get();
        if (activity == null) return;

        Window window = activity.getWindow();
        if (window == null) return;

        View decorView = window.getDecorView();
        if (decorView == null) return;

        decorView.setOnApplyWindowInsetsListener(null);
    }
}
