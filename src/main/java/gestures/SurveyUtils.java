package gestures;

import android.view.MotionEvent;
import android.view.View;

/**
 * A survey page's card follows the finger down while it is dragged (a swipe down closes it, a
 * swipe up opens the whole page: SurveyGestureListener), and springs back when let go. The drag is
 * shared by the survey's pages: a page's end clears it, a resumed page takes it up again.
 */
public final class SurveyUtils {
    private static float downY;
    private static boolean active;

    private SurveyUtils() {
    }

    /** What a survey page does when its card is swiped up or down. */
    public interface ActionListener {
        void showCurrentQuestion();

        void notifySurveyUpdated();
    }

    public static void clear() {
        downY = 0;
        active = false;
    }

    public static void resume() {
        active = true;
    }

    public static void handleTouch(View view, MotionEvent event, boolean partial, boolean fullScreen, ActionListener listener) {
        // Only a partial, non-full-screen page's card is dragged, and only while the drag is
        // resumed.
        if (!active || !partial || fullScreen) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Clamped at 0, so the card follows the finger down but never above its place.
                // E.g. down at 500 and finger at 380 gives 0.
                view.setTranslationY(Math.max(0, event.getRawY() - downY));
                break;
            default:
                // Up, cancel and any other action spring the card back.
                view.setTranslationY(0);
        }
    }
}
