/*
 * GestureDetector reports each touch gesture here, and each recognized swipe or tap goes to
 * exactly one method of the page's Callback. A fling is classified by the axis it travelled
 * further along, and only counts once it exceeds a fixed pixel distance. Returning true marks a
 * gesture as consumed; returning false leaves it for other handlers.
 */
package gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** Tells a survey page's flings (up, down, left, right) and single taps apart. */
public class SurveyGestureListener extends GestureDetector.SimpleOnGestureListener {
    private static final int MIN_DISTANCE = 100;

    public interface Callback {
        void onSwipeDown();

        void onSwipeUp();

        void onSwipeRight();

        void onSingleTap();

        void onSwipeLeft();
    }

    private final Callback callback;

    public SurveyGestureListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down is what lets the rest of the gesture, and so the later fling or tap,
        // reach this detector.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        callback.onSingleTap();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        // The platform may pass no start event; the fling is then left unhandled.
        if (start == null) {
            return false;
        }
        float dx = end.getX() - start.getX();
        float dy = end.getY() - start.getY();
        // Vertical wins ties: dx 120, dy 120 is a swipe down, and dx 80, dy -150 is a swipe up,
        // while dx 150, dy 50 is a swipe right.
        if (Math.abs(dy) >= Math.abs(dx) && Math.abs(dy) > MIN_DISTANCE) {
            if (dy > 0) callback.onSwipeDown(); else callback.onSwipeUp();
        } else if (Math.abs(dx) > MIN_DISTANCE) {
            if (dx > 0) callback.onSwipeRight(); else callback.onSwipeLeft();
        } else {
            // Under 100 px on both axes, so this is no swipe.
            return false;
        }
        return true;
    }
}
