/*
 * Defines the single capture operation and a factory that asks AbstractCaptureStrategy's factory
 * first. For example, type 0 with the flag on gives VideoCaptureStrategy, and create never returns
 * null.
 */
package app.screenshot;

import android.app.Activity;

import screenshot.ScreenshotRequestListener;

public interface CaptureStrategy {
    public static final Factory FACTORY = Factory.INSTANCE;

    public static final class Factory {
        static final Factory INSTANCE = new Factory();

        private Factory() {
        }

        // Falls back to RxCaptureStrategy when no other strategy applies.
        public final CaptureStrategy create(int i) {
            CaptureStrategy strategy = AbstractCaptureStrategy.FACTORY2.create(i);
            return strategy == null ? RxCaptureStrategy.INSTANCE : strategy;
        }
    }

    void capture(Activity activity, ScreenshotRequestListener.ScreenshotCallback screenshotCallback);
}
