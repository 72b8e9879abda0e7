package presentation;

import android.app.Activity;

import app.screens.ActivityTracker;

/** Readies the app's screen for an SDK screen (a survey, an announcement) to open over it. */
public final class PresentationPreparer {
    private PresentationPreparer() {
    }

    /** The app's open options or context menu closes, so it doesn't stay over the SDK's screen. */
    public static void prepare() {
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // With no current activity there is nothing to close.
        if (activity != null) {
            // Menus are closed on the UI thread, as view calls need, so prepare can run off it.
            activity.runOnUiThread(() -> {
                activity.closeOptionsMenu();
                activity.closeContextMenu();
            });
        }
    }
}
