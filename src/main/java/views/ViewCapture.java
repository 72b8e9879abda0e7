package views;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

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
            return new CaptureResult(ScreenshotCapture.captureScreenshot(activity, hiddenIds).blockingFirst());
        }
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return new CaptureResult(bitmap);
    }
}
