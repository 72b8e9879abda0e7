package views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.FutureTask;

import concurrent.DbExecutor;
import imaging.CaptureResult;

import app.screenshot2.ScreenshotCapture;

/**
 * Takes the activity's screen as a bitmap, with the given views hidden: through PixelCopy where
 * the API level has it (26 and later), else by drawing the window's views. Waits for the picture.
 */
public final class ViewCapture {
    private ViewCapture() {
    }

    public static CaptureResult captureBitmap(Activity activity, int[] hiddenIds) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // blockingFirst waits on the calling thread for the first screenshot the capture
            // emits.
            return new CaptureResult(ScreenshotCapture.captureScreenshot(activity, hiddenIds).blockingFirst());
        }
        // Views are hidden and drawn on the main thread; the callers run on the screenshot queue.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            FutureTask<CaptureResult> onMain = new FutureTask<>(() -> captureBitmap(activity, hiddenIds));
            DbExecutor.post(onMain);
            try {
                // Blocks until the posted task has run. Its failure, or an interrupt, comes back
                // wrapped in IllegalStateException.
                return onMain.get();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        View root = activity.getWindow().getDecorView();
        // A window not laid out yet has no size, and createBitmap refuses zero dimensions, so null
        // stands for no picture.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        View[] hidden = new View[hiddenIds == null ? 0 : hiddenIds.length];
        int[] visibility = new int[hidden.length];
        for (int i = 0; i < hidden.length; i++) {
            hidden[i] = root.findViewById(hiddenIds[i]);
            if (hidden[i] != null) {
                visibility[i] = hidden[i].getVisibility();
                hidden[i].setVisibility(View.INVISIBLE);
            }
        }
        try {
            root.draw(new Canvas(bitmap));
        } finally {
            // Restoring in finally shows the views again even when draw fails. Going in reverse
            // matters when an id is listed twice: its view ends at the first saved visibility, not
            // INVISIBLE.
            for (int i = hidden.length - 1; i >= 0; i--) {
                if (hidden[i] != null) {
                    hidden[i].setVisibility(visibility[i]);
                }
            }
        }
        return new CaptureResult(bitmap);
    }
}
