package app.config2;

import android.graphics.Bitmap;

/**
 * Callback interface for receiving a bitmap.
 */
public interface BitmapCallback {

    /**
     * Called with the captured bitmap.
     *
     * @param bitmap the captured bitmap
     */
    void onBitmapCaptured(Bitmap bitmap);
}
