/*
 * Contract for handling a screenshot request and reporting its outcome through ScreenshotCallback
 * success or error.
 */
package screenshot;

import app.screenshot.ScreenshotRequest;

import android.graphics.Bitmap;

public interface ScreenshotRequestListener {
    interface ScreenshotCallback {
        void onSuccess(Bitmap bitmap);

        void onError(Throwable exception);
    }

    void handleRequest(ScreenshotRequest request);
}
