package app.trigger;

import android.net.Uri;

/**
 * What a trigger tells when it fires: a gesture starts an invocation, a screenshot that the user
 * took starts one with that screenshot.
 */
public interface CaptureListener {
    void start();

    /**
     * The user's screenshot; InvocationManager's start() passes null so that one is taken of the
     * shown screen.
     */
    void onCapture(Uri screenshotUri);
}
