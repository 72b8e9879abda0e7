/*
 * Receives the PixelCopy result on the background handler thread and completes one capture. It
 * emits either the bitmap or an error on the Rx emitter. In both cases it schedules the hidden
 * views to be made visible again on the main thread.
 */
package app.screenshot2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.PixelCopy;
import android.view.View;

import app.config.SdkFacade;
import app.config2.InstabugLog;
import io.reactivex.ObservableEmitter;

import java.util.HashMap;

class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {
    final Activity activity;
    final Bitmap bitmap;
    final HashMap hiddenViews;
    final ObservableEmitter emitter;

    PixelCopyListener(Activity activity, Bitmap bitmap, ObservableEmitter emitter, HashMap<View, Integer> hiddenViews) {
        this.activity = activity;
        this.bitmap = bitmap;
        this.emitter = emitter;
        this.hiddenViews = hiddenViews;
    }

    @Override
    public void onPixelCopyFinished(int i) {
        // Result 0 is PixelCopy.SUCCESS. Only then, and only while the SDK reports synced data,
        // are the activity's root windows drawn over the copied pixels before the bitmap is
        // emitted.
        if (i == 0) {
            if (SdkFacade.getInstance().isDataSynced()) {
                ScreenshotCapture.drawRootViewsOnto(activity, i, bitmap);
            }
            ScreenshotCapture.restoreViewsOnMain(hiddenViews);
            emitter.onNext(bitmap);
        } else {
            // The bitmap is recycled before the error is emitted, and on this path it is never
            // passed to onNext.
            bitmap.recycle();
            String message = "Something went wrong while capturing screenshot using PixelCopy.request resultCode: " + i;
            InstabugLog.logError("IBG-Core", message);
            emitter.onError(new Exception(message));
            ScreenshotCapture.restoreViewsOnMain(hiddenViews);
        }
    }
}
