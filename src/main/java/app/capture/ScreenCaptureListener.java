/*
 * Screen-capture callback that calls dismiss on the held invocation listener each time the
 * platform reports a capture. It does nothing when that listener is null.
 */
package app.capture;

import android.app.Activity;

import invocation.InvocationListener;

public final class ScreenCaptureListener implements Activity.ScreenCaptureCallback {
    private final InvocationListener callback;

    public ScreenCaptureListener(InvocationListener invocationListener) {
        this.callback = invocationListener;
    }

    @Override
    public void onScreenCaptured() {
        if (this.callback != null) {
            this.callback.dismiss();
        }
    }
}
