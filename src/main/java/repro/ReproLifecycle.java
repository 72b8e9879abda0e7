package repro;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * What the repro steps follow of the screen while it is used: the text field in focus and whether
 * the keyboard is open (app.config2.KeyboardVisibilityListener tells them).
 */
public interface ReproLifecycle {

    /**
     * Held weakly, so the focused view isn't kept alive by this.
     */
    void setFocusedView(WeakReference focusedView);

    void onFocusChanged(View oldFocus, View newFocus);

    void setKeyboardOpen(boolean keyboardOpen);
}
