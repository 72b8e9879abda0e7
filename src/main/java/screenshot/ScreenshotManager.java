/*
 * Drives screenshot capture through ScreenshotCaptureService. onPermissionResult stores the
 * permission result Intent, startCapture remembers a callback and starts the service with that
 * Intent, and ImageResult events arriving through onEvent are routed to the remembered callback by
 * dispatchResult. The singleton subscribes itself to NetworkStateTracker in its constructor, and
 * that subscription is how those events reach onEvent.
 */
package screenshot;

import app.config.SdkFacade;
import app.config2.InstabugLog;
import app.lifecycle.NetworkStateTracker;
import app.logs.ImageResult;
import app.screens.ActivityTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.instabug.library.screenshot.ScreenshotCaptureService;

import app.events3.Listener;

public class ScreenshotManager implements Listener {

    public static final ScreenshotManager INSTANCE = new ScreenshotManager();
    private Intent intent;
    /**
     * Holds the callback from the most recent startCapture call; a later call replaces it, so
     * earlier callers get no further results.
     */
    private ScreenshotRequestListener.ScreenshotCallback listener;

    public static ScreenshotManager getInstance() {
        return INSTANCE;
    }

    private ScreenshotManager() {
        NetworkStateTracker.getInstance().subscribe(this);
    }

    private void captureWithDelay(final ScreenshotRequestListener.ScreenshotCallback listener) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one; the capture starts 500 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startCapture(new ScreenshotRequestListener.ScreenshotCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        if (listener != null) {
                            listener.onSuccess(bitmap);
                        }
                    }

                    // log the error; with a listener, pass it on and turn bug reporting off
                    @Override
                    public void onError(Throwable exception) {
                        InstabugLog.error("IBG-Core", "initial screenshot capturing got error: " + exception.getMessage(), exception);
                        if (listener != null) {
                            listener.onError(exception);
                            SdkFacade.getInstance().setLanvaLinEnabled(false);
                        }
                    }
                });
            }
        }, 500);
    }

    @Override
    public void onEvent(Object obj) {
        dispatchResult((ImageResult) obj);
    }

    public void onPermissionResult(int resultCode, Intent data, boolean captureImmediately, final ScreenshotRequestListener.ScreenshotCallback listener) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            intent = data;
        } else {
            // A cancelled or empty result clears any earlier Intent, so later captures start the
            // service with a null Intent.
            intent = null;
        }
        if (captureImmediately && listener != null) {
            captureWithDelay(listener);
        }
    }

    public void dispatchResult(ImageResult result) {
        if (listener == null) {
            return;
        }
        // Request id 0 carries a bitmap and 1 carries an error; any other id, or a missing
        // payload, is ignored.
        switch (result.getRequestId()) {
            case 0:
                if (result.getBitmap() != null) {
                    listener.onSuccess(result.getBitmap());
                }
                break;
            case 1:
                if (result.getError() != null) {
                    listener.onError(result.getError());
                }
                break;
        }
    }

    public void startCapture(ScreenshotRequestListener.ScreenshotCallback listener) {
        this.listener = listener;
        Context context = ActivityTracker.getInstance().getContext();
        // With no tracked Context the service is not started, but the callback stays stored and
        // still receives any later events.
        if (context != null) {
            context.startService(ScreenshotCaptureService.createIntent(context, intent));
        }
    }
}
