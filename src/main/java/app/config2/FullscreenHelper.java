/*
 * Static helpers for immersive screens: one hides a window's system bars and keeps them hidden,
 * the other stops a spinner's dropdown popup from taking focus. On API 30 and later the insets
 * controller hides the bars, and an insets listener on the decor view hides them again whenever
 * they reappear. Older versions set visibility flags and re-apply them from a visibility listener.
 * Both public methods catch any Throwable, log the cause's message and report the error, so
 * callers never see a failure.
 */
package app.config2;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatSpinner;

import app.diagnostics2.DiagnosticsLogger;

import java.lang.reflect.Field;

public final class FullscreenHelper {
    public static final FullscreenHelper INSTANCE = new FullscreenHelper();

    private FullscreenHelper() {
    }

    /**
     * Reaches two levels of private fields by reflection: the spinner's popup, then the
     * PopupWindow inside it. If the popup is not the expected list popup class, or the inner
     * object is not a PopupWindow, nothing changes. A missing field throws and ends up in the
     * catch.
     */
    public static final void disableDropdownFocus(Spinner spinner) {
        Field popupField;
        Object popupObj;
        try {
            // Both spinner variants keep their dropdown in a private "mPopup" field
            popupField = spinner instanceof AppCompatSpinner ? AppCompatSpinner.class.getDeclaredField("mPopup") : Spinner.class.getDeclaredField("mPopup");
            popupField.setAccessible(true);

            popupObj = popupField.get(spinner);
            Class<?> popupClass = spinner instanceof AppCompatSpinner ? androidx.appcompat.widget.ListPopupWindow.class : ListPopupWindow.class;
            if (popupClass.isInstance(popupObj)) {
                // The list popup in turn wraps the actual PopupWindow in its own "mPopup" field
                Field popupFieldPopup = popupClass.getDeclaredField("mPopup");
                popupFieldPopup.setAccessible(true);

                Object popupObjPopup = popupFieldPopup.get(popupObj);
                if (popupObjPopup instanceof PopupWindow) {
                    PopupWindow popupWindow = (PopupWindow) popupObjPopup;
                    popupWindow.setFocusable(false);
                }
            }
        } catch (Throwable error) {
            Throwable cause = error.getCause();
            // Only the cause's message is logged, so an error without a cause logs the word null;
            // the full error goes to the diagnostics report.
            InstabugLog.log("IBG-Core", "Couldn't disable dropdown focus " + (cause != null ? cause.getMessage() : null));
            DiagnosticsLogger.reportError(error, "Couldn't disable dropdown focus");
        }
    }

    public static final void enableFullscreen(Window window) {
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                WindowInsetsController insetsController = window.getInsetsController();
                // A window without a controller is left unchanged, and no listener is installed.
                if (insetsController != null) {
                    insetsController.hide(WindowInsets.Type.statusBars());
                    insetsController.hide(WindowInsets.Type.navigationBars());
                    // A swipe shows the bars only for a moment, and the listener below hides them
                    // again if the insets ever report them visible.
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                    View decorView = window.getDecorView();
                    decorView.setOnApplyWindowInsetsListener((view, windowInsets) -> keepSystemBarsHidden(insetsController, view, windowInsets));
                }
            } else {
                // HIDE_NAVIGATION | FULLSCREEN | IMMERSIVE_STICKY
                final int fullscreenFlags = 2054;
                final View decorView2 = window.getDecorView();
                decorView2.setSystemUiVisibility(fullscreenFlags);
                decorView2.setOnSystemUiVisibilityChangeListener(visibility -> restoreSystemUiVisibility(decorView2, fullscreenFlags, visibility));
            }
        } catch (Throwable error) {
            Throwable cause = error.getCause();
            InstabugLog.log("IBG-Core", "Couldn't enable fullscreen mode " + (cause != null ? cause.getMessage() : null));
            DiagnosticsLogger.reportError(error, "Couldn't enable fullscreen mode");
        }
    }

    /**
     * Hides both bar types when either one is reported visible, and returns the insets unchanged.
     */
    private static final WindowInsets keepSystemBarsHidden(WindowInsetsController controller, View view, WindowInsets insets) {
        if (insets.isVisible(WindowInsets.Type.statusBars()) || insets.isVisible(WindowInsets.Type.navigationBars())) {
            controller.hide(WindowInsets.Type.statusBars());
            controller.hide(WindowInsets.Type.navigationBars());
        }

        return insets;
    }

    private static final void restoreSystemUiVisibility(View decorView, int visibility, int newVisibility) {
        // Re-apply the flags once the system has shown the bars again
        if ((newVisibility & 4) == 0) {
            decorView.setSystemUiVisibility(visibility);
        }

    }
}
