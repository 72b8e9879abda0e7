/*
 * Immutable bundle of what a screenshot request needs: the strategy type, the activity to capture
 * and the listener for the result. ScreenshotRequest.Factory reads all three to build a request.
 */
package app.screenshot;

import android.app.Activity;

import screenshot.ScreenshotRequestListener;

public final class ScreenshotArgs {
    private final int type;
    private final Activity activity;
    private final ScreenshotRequestListener.ScreenshotCallback listener;

    public ScreenshotArgs(int type, Activity activity, ScreenshotRequestListener.ScreenshotCallback listener) {
        this.type = type;
        this.activity = activity;
        this.listener = listener;
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final ScreenshotRequestListener.ScreenshotCallback getListener() {
        return this.listener;
    }

    public final int getType() {
        return this.type;
    }
}
