package screenshot2;

import android.graphics.Bitmap;

import java.lang.ref.Reference;

import ui.base.BasePresenter;
import ui.base.PresenterProvider;

/**
 * Holds the callback through the presenter's view reference so a discarded callback is not kept
 * alive.
 */
class WeakBitmapCallback extends BasePresenter implements PresenterProvider {
    WeakBitmapCallback(BitmapCallback bitmapCallback) {
        super(bitmapCallback);
    }

    // Hands the bitmap to the callback if it is still reachable, or reports that none is available.
    void dispatchBitmap(Bitmap bitmap) {
        BitmapCallback bitmapCallback;
        Reference reference = this.viewRef;
        // If the reference is absent or cleared, the result is dropped and neither callback method
        // runs.
        if (reference == null || (bitmapCallback = (BitmapCallback) reference.get()) == null) {
            return;
        }
        // A null bitmap is reported through onNoBitmap rather than passed on.
        if (bitmap != null) {
            bitmapCallback.onBitmapReady(bitmap);
        } else {
            bitmapCallback.onNoBitmap();
        }
    }
}
