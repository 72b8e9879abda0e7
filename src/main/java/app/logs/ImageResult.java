/*
 * Outcome of one image request keyed by requestId. One constructor sets a bitmap and the other an
 * error, so the unset getter returns null.
 */
package app.logs;

import android.graphics.Bitmap;

public class ImageResult {
    private Bitmap bitmap;
    private Throwable error;
    private final int requestId;

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getRequestId() {
        return this.requestId;
    }

    public Throwable getError() {
        return this.error;
    }

    public ImageResult(int requestId, Bitmap bitmap) {
        this.requestId = requestId;
        this.bitmap = bitmap;
    }

    public ImageResult(int requestId, Throwable error) {
        this.requestId = requestId;
        this.error = error;
    }
}
