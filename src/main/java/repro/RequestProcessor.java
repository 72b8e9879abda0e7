package repro;

import android.app.Activity;
import android.graphics.Bitmap;

import app.screenshot.ScreenshotArgs;
import app.screenshot.ScreenshotRequests;

import com.instabug.library.ReproScreenshotsDirectory;

import concurrent.NamedExecutorService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import screenshot.ProvidedScreenshotCapturer;
import screenshot.ScreenshotRequestListener;

import util.Logger;

/**
 * Takes the screenshot of each screen shown while repro steps are on, through the SDK's screenshot
 * requests, and saves it in this launch's repro screenshots' directory (ReproScreenshotsManager),
 * one file a visited screen, on its own queue of the ordered executor.
 */
public final class RequestProcessor implements NetworkRequester {
    /** The screenshot request's type of a screen's screenshot (app.screenshot.CaptureStrategy). */
    private static final int SCREENSHOT_TYPE = 1;
    /**
     * One named queue for all saves and lookups, so they run one after another in order.
     */
    private static final String SAVE_QUEUE = "repro-screenshots-save";

    private final ProvidedScreenshotCapturer capturer;
    private final ReproScreenshotsDirectory screenshotsManager;
    private final NamedExecutorService executor;

    public RequestProcessor(ProvidedScreenshotCapturer capturer, ReproScreenshotsDirectory screenshotsManager, NamedExecutorService executor) {
        this.capturer = capturer;
        this.screenshotsManager = screenshotsManager;
        this.executor = executor;
    }

    /** Nothing to keep: whether repro steps are on is read at each screen shown. */
    @Override
    public void update(Object configuration) {
    }

    @Override
    public void onScreenShown(Activity activity, String screen, long shownAt) {
        // Checked at each screen shown, so turning repro steps off stops the next screenshot.
        if (!RequestHandlerList.reproStepsOn()) {
            return;
        }
        // Taken once the screen is laid out.
        activity.getWindow().getDecorView().post(() -> capture(activity, screen, shownAt));
    }

    private void capture(Activity activity, String screen, long shownAt) {
        capturer.handleRequest(ScreenshotRequests.create(new ScreenshotArgs(SCREENSHOT_TYPE, activity, new ScreenshotRequestListener.ScreenshotCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Saving runs on the save queue, so a later lookup waits for it.
                executor.executeNamed(SAVE_QUEUE, () -> save(bitmap, screen, shownAt));
            }

            @Override
            public void onError(Throwable error) {
                Logger.error("Couldn't take the screenshot of " + screen, error, "IBG-Core");
            }
        })));
    }

    private void save(Bitmap bitmap, String screen, long shownAt) {
        File directory = screenshotsManager.getSessionDirectory();
        // Without a session directory the screenshot is dropped.
        if (directory == null) {
            return;
        }
        try (OutputStream out = new FileOutputStream(fileOf(directory, screen, shownAt))) {
            // PNG is lossless and ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Any failure is logged, not passed on.
            Logger.error("Couldn't save the screenshot of " + screen, e, "IBG-Core");
        }
    }

    private static File fileOf(File directory, String screen, long shownAt) {
        // One file per screen and time: "Main" shown at 1000 gives "1000-Main.png"; the same pair
        // overwrites it.
        return new File(directory, shownAt + "-" + screen + ".png");
    }

    @Override
    public File getScreenshot(String screen, long shownAt) {
        // Blocks the caller until the lookup has run on the save queue.
        try {
            // The saves queued before this lookup end first.
            return (File) executor.submitNamed(SAVE_QUEUE, () -> {
                File directory = screenshotsManager.getSessionDirectory();
                File file = directory == null ? null : fileOf(directory, screen, shownAt);
                // A save that failed or never ran gives null.
                return file != null && file.exists() ? file : null;
            }).get();
        } catch (Exception e) {
            // Interruption and failures of the lookup also give null.
            Logger.error("Couldn't find the screenshot of " + screen, e, "IBG-Core");
            return null;
        }
    }
}
