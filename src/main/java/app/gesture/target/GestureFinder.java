/*
 * Contract for locating the target and gesture under a touch point.
 */
package app.gesture.target;

import android.view.View;

public interface GestureFinder {
    Object findGesture(View rootView, float x, float y, String gestureType);
}
