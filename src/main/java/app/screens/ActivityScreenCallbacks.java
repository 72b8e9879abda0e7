package app.screens;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;

import com.instabug.library.SdkActivity;

import app.lifecycle.ActivityEventsHandler;
import app.screenshot2.ScreenshotCapture;
import app.services.ServiceLocator;
import locator.DefaultDataProvider;
import report.ScreenshotEntry;
import util.Logger;

/**
 * Turns the screens' lifecycle (app.lifecycle.ActivityLifecycleObserver) into visited screens: an
 * app screen that comes to the front is shown, one that goes is left. The SDK's own screens (the
 * reporting form) are not the app's. Each screen shown goes to the repro-steps pipeline too.
 */
public final class ActivityScreenCallbacks implements ActivityEventsHandler {
    private final NodeTreeWrapper screens;

    public ActivityScreenCallbacks(NodeTreeWrapper screens) {
        this.screens = screens;
    }

    /**
     * Only resuming and pausing matter here; the other steps do nothing.
     */
    @Override
    public void onCreated() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onResumed() {
        // The tracker holds the screen weakly, so it may be null here.
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        // SdkActivity screens are skipped, so the SDK's own form never counts as a visited screen.
        if (activity != null && !(activity instanceof SdkActivity)) {
            String name = activity.getClass().getSimpleName();
            // The simple class name is the screen's name, so two screens with the same simple name
            // in different packages count as one.
            ServiceLocator.getRequestHandlers().onScreenShown(activity, name, screens.onScreenShown(name));
            captureForReplay(activity);
        }
    }

    /**
     * While session replay records, the shown screen's screenshot (the core's capture of its views,
     * once the screen is laid out) goes to it.
     */
    private static void captureForReplay(Activity activity) {
        if (DefaultDataProvider.Features.isSrEnabled()) {
            // Posted on the decor view so the capture runs after the screen is laid out.
            activity.getWindow().getDecorView().post(() -> capture(activity));
        }
    }

    private static void capture(Activity activity) {
        ScreenshotCapture.captureScreenshot(activity, ServiceLocator.getDecorViewIds()).subscribe(bitmap -> {
            // The orientation is read when the bitmap arrives, not when the screen resumed.
            boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            // The file path holds the screen's full class name.
            ScreenshotEntry screenshot = new ScreenshotEntry.ScreenshotEntryBuilder().setBitmap((Bitmap) bitmap)
                    .setFilePath(activity.getClass().getName()).setOrientation(landscape ? "landscape" : "portrait")
                    .setTimestamp(System.currentTimeMillis()).build();
            app.di.ServiceLocator.getSettings().onEvent(screenshot);
        }, error -> Logger.error("Couldn't take the screen's screenshot for the replay", (Throwable) error, "IBG-SR"));
    }

    @Override
    public void onPaused() {
        // Every paused screen is recorded as left, SDK screens included, unlike onResumed.
        screens.onScreenLeft();
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onDestroyed() {
    }
}
