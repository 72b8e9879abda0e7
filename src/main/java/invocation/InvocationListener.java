/*
 * Callback contract for a trigger UI: show, hide, dismiss, release, touch hit-testing and
 * screenshot capture.
 */
package invocation;

import android.view.MotionEvent;

public interface InvocationListener {
    void show();

    void dismiss();

    void hide();

    boolean isTouchOnButton(int x, int y);

    void release();

    void handleTouchEvent(MotionEvent event);

    void captureScreenshot();
}
