/*
 * captureAsync wraps the drawing in a FutureTask, queues it with DbExecutor.runOnMainThread, and
 * returns the task at once; the caller gets the bitmap from get(). Provider holds the single
 * lambda implementation.
 */
package app.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import concurrent.DbExecutor;

/**
 * Draws one view into a bitmap, on the main thread.
 */
public interface ViewCapturer {
    Future captureAsync(View view);

    final class Provider {
        private static final ViewCapturer INSTANCE = view -> {
            FutureTask task = new FutureTask(() -> {
                // A view with no size yet yields null, because Bitmap.createBitmap rejects a zero
                // width or height.
                if (view.getWidth() == 0 || view.getHeight() == 0) {
                    return null;
                }
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                return bitmap;
            });
            DbExecutor.runOnMainThread(task);
            return task;
        };

        private Provider() {
        }

        public static ViewCapturer getInstance() {
            return INSTANCE;
        }
    }
}
