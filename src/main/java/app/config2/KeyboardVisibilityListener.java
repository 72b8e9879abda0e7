/*
 * Tracks whether the soft keyboard is open for an activity and forwards focus changes. The
 * constructor attaches a global layout listener and a global focus listener to the activity's root
 * view. Each layout pass runs a height check on DbExecutor and posts the result back to the main
 * thread. The VisibilityCallback hears about it only when the result differs from the last known
 * state. Focus changes go to the request dispatcher from ServiceLocator.
 */
package app.config2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import java.lang.ref.WeakReference;

import app.services.ServiceLocator;
import concurrent.DbExecutor;

public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalFocusChangeListener {
    /**
     * Held weakly so this listener doesn't keep the activity alive; every path that reads it
     * tolerates null.
     */
    private final WeakReference activityRef;
    private final VisibilityCallback callback;
    private final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    public interface KeyboardCallback {
        void onKeyboardStateChanged(Boolean isVisible);
    }

    public interface VisibilityCallback {
        void onVisibilityChanged(boolean isVisible);
    }

    public KeyboardVisibilityListener(Activity activity, VisibilityCallback visibilityCallback) {
        this.activityRef = new WeakReference(activity);
        this.callback = visibilityCallback;
        this.globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Last visibility reported or seeded; false until the initial check posts its result.
            private boolean lastVisible;

            {
                // Seeds lastVisible from an asynchronous check at construction, without notifying
                // the callback.
                KeyboardVisibilityListener.this.checkKeyboardAsync((Activity) KeyboardVisibilityListener.this.activityRef.get(), isVisible -> setLastVisible(isVisible));
            }

            private void setLastVisible(Boolean bool) {
                this.lastVisible = bool.booleanValue();
            }

            private void notifyIfChanged(Boolean bool) {
                // Reports only transitions: with lastVisible false, a true result notifies once,
                // and later true results are ignored until a false arrives.
                if (bool.booleanValue() != this.lastVisible) {
                    KeyboardVisibilityListener.this.notifyKeyboardVisibility(bool.booleanValue());
                    this.lastVisible = bool.booleanValue();
                }
            }

            @Override
            public void onGlobalLayout() {
                KeyboardVisibilityListener keyboardVisibilityListener = KeyboardVisibilityListener.this;
                keyboardVisibilityListener.checkKeyboardAsync((Activity) keyboardVisibilityListener.activityRef.get(), isVisible -> notifyIfChanged(isVisible));
            }
        };
        registerLayoutListener((Activity) this.activityRef.get());
        registerFocusListener((Activity) this.activityRef.get());
    }

    private void notifyKeyboardVisibility(boolean isVisible) {
        this.callback.onVisibilityChanged(isVisible);
    }

    private static void notifyCallback(KeyboardCallback keyboardCallback, boolean isVisible) {
        keyboardCallback.onKeyboardStateChanged(Boolean.valueOf(isVisible));
    }

    /**
     * Runs on the DbExecutor thread. A null activity or root view yields false, and the result is
     * posted to the main looper in every path.
     */
    private void checkKeyboardVisibility(Activity activity, KeyboardCallback keyboardCallback) {
        View rootView;
        boolean visible = false;
        if (activity != null && (rootView = findRootView(activity)) != null) {
            Rect rect = new Rect();
            rootView.getWindowVisibleDisplayFrame(rect);
            // The keyboard counts as open when it covers more than 100dp of the root view
            if (activity.getWindow().getDecorView().getRootView().getHeight() - rect.height() > app.ui.ScreenUtils.dpToPx(100)) {
                visible = true;
            }
        }
        boolean isVisible = visible;
        new Handler(Looper.getMainLooper()).post(() -> notifyCallback(keyboardCallback, isVisible));
    }

    private void registerFocusListener(Activity activity) {
        View rootView = findRootView(activity);
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        }
    }

    private void registerLayoutListener(Activity activity) {
        View rootView = findRootView(activity);
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener);
        }
    }

    /**
     * Returns null for a null activity, and logs a warning instead of throwing when the window or
     * decor view lookup fails.
     */
    View findRootView(Activity activity) {
        try {
            if (activity != null) {
                return activity.getWindow().getDecorView().getRootView();
            }
            return null;
        } catch (Exception e) {
            InstabugLog.logWarning("IBG-Core", "Couldn't find activity root view while registering keyboard listener due to: " + e.getMessage());
            return null;
        }
    }

    public final void checkKeyboardAsync(Activity activity, KeyboardCallback keyboardCallback) {
        // Moves the height check off the calling thread; the callback still fires on the main
        // thread.
        DbExecutor.execute("open_keyboard_task", () -> checkKeyboardVisibility(activity, keyboardCallback));
    }

    public final void unregisterListeners() {
        WeakReference weakReference = this.activityRef;
        // If the activity has already been collected, no root view is found and neither listener
        // is removed.
        View rootView = weakReference != null ? findRootView((Activity) weakReference.get()) : null;
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this.globalLayoutListener);
            rootView.getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Focus moving to nothing is ignored, leaving the dispatcher's state unchanged.
        if (newFocus == null) {
            return;
        }
        // An EditText gaining focus is stored weakly on the dispatcher and the change is reported;
        // refocusing the same EditText does nothing.
        if (newFocus instanceof EditText) {
            if (oldFocus == null || oldFocus != newFocus) {
                ServiceLocator.getRequestDispatcher().setFocusedView(new WeakReference(newFocus));
                ServiceLocator.getRequestDispatcher().onFocusChanged(oldFocus, newFocus);
                return;
            }
            return;
        }
        // Any other view taking focus clears the stored view and marks the keyboard closed on the
        // dispatcher.
        ServiceLocator.getRequestDispatcher().setFocusedView(null);
        ServiceLocator.getRequestDispatcher().setKeyboardOpen(false);
    }
}
