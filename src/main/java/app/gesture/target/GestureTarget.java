/*
 * Describes a view as seen by gesture search: hit testing, hierarchy, classification, capture and
 * step creation, with shared default logic in GestureTargetDefaults.
 */
package app.gesture.target;

import android.content.Context;
import android.graphics.Rect;

import app.logs.UserStep;

import java.util.concurrent.Future;

public interface GestureTarget {

    public static abstract class GestureTargetDefaults {
        /**
         * Accepts every target; BaseViewTarget's canHandleTap uses this as its non-restrictive
         * default.
         */
        public static boolean isEligible(GestureTarget $this$eligible) {
            return true;
        }

        public static boolean isHit(GestureTarget $this$isHit, float x, float y) {
            boolean z;
            // Checks run in order and stop at the first failure: the class-prefix exclusion, then
            // visibility, then the bounds test.
            if (!$this$isHit.isInstabugView() && $this$isHit.isVisible() && ($this$isHit.containsPoint(x, y))) {
                z = true;
            } else {
                z = false;
            }
            return z;
        }
    }

    GestureTarget getChild(int index);

    int getChildCount();

    int getContentFlags();

    float getElevation();

    Rect getGlobalRect();

    boolean isPrivateView();

    boolean isScrollable();

    boolean isSeekBar();

    boolean isViewGroup();

    UserStep createGestureEvent(String gesture, Context holder);

    Future captureAsync();

    boolean canHandleTap();

    boolean containsId(int[] ibgComponentsIds);

    boolean containsPoint(float x, float y);

    boolean hitTest(float x, float y);

    boolean isCheckable();

    boolean isChecked();

    boolean isEditText();

    boolean isFocusable();

    boolean isInstabugView();

    boolean isSwipeable();

    boolean isVisible();
}
