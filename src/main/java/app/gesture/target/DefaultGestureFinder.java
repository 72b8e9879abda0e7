/*
 * Finds the target under a touch point and pairs it with the gesture type to record. findGesture
 * wraps the root view with a transformer obtained on each call, then searchGesture recurses
 * depth-first. A target that fails hitTest ends its branch, a non-group target resolves directly,
 * and a group whose children yield nothing resolves itself. Resolution maps FLING to SCROLL or
 * SWIPE by the target's capabilities, and passes other gestures through when canHandleTap allows.
 */
package app.gesture.target;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class DefaultGestureFinder implements GestureFinder {
    /**
     * Invoked on every findGesture call, so the transformer used for the root can change between
     * searches.
     */
    private final Function0 rootTransformer;

    public DefaultGestureFinder(Function0 rootTransformer) {
        Intrinsics.checkNotNullParameter(rootTransformer, "rootTransformer");
        this.rootTransformer = rootTransformer;
    }

    private final Pair resolveGesture(final GestureTarget $this$resolveGesture, String gestureType) {
        // FLING never consults canHandleTap. A target that is neither scrollable nor swipeable
        // gives null, and searchGesture then falls back to resolving the enclosing group.
        if (Intrinsics.areEqual(gestureType, "FLING")) {
            return resolveScrollOrSwipe($this$resolveGesture);
        }
        GestureTarget gestureTarget = $this$resolveGesture;
        if (!$this$resolveGesture.canHandleTap()) {
            gestureTarget = null;
        }
        if (gestureTarget != null) {
            return new Pair($this$resolveGesture, gestureType);
        }
        return null;
    }

    private final Pair resolveScrollOrSwipe(GestureTarget $this$resolveScrollOrSwipe) {
        if ($this$resolveScrollOrSwipe.isScrollable()) {
            return new Pair($this$resolveScrollOrSwipe, "SCROLL");
        }
        if ($this$resolveScrollOrSwipe.isSwipeable()) {
            return new Pair($this$resolveScrollOrSwipe, "SWIPE");
        }
        return null;
    }

    // Walks children from top to bottom, preferring the hit with the highest elevation.
    private final Pair searchGesture(GestureTarget $this$searchGesture, float x, float y, String gestureType) {
        GestureTarget child;
        if (!$this$searchGesture.hitTest(x, y)) {
            return null;
        }
        if (!$this$searchGesture.isViewGroup()) {
            return resolveGesture($this$searchGesture, gestureType);
        }
        Pair result = null;
        boolean first = true;
        float maxElevation = 0.0f;
        // Runs from the last child index down to 0. After the first hit, a child is searched only
        // if its elevation is strictly greater, so among equal elevations the highest index wins.
        // Example: children 0, 1, 2 with elevations 4, 0, 0, where 0 and 2 both hit. Child 2 wins
        // first, and child 0 then replaces it because 4 > 0.
        for (int i = $this$searchGesture.getChildCount() - 1; -1 < i; i -= 1) {
            child = $this$searchGesture.getChild(i);
            if (child != null && (first || child.getElevation() > maxElevation)) {
                Pair result2 = searchGesture(child, x, y, gestureType);
                if (result2 != null) {
                    maxElevation = child.getElevation();
                    first = false;
                    result = result2;
                }
            }
        }
        if (result == null) {
            return resolveGesture($this$searchGesture, gestureType);
        }
        return result;
    }

    @Override
    public Pair findGesture(View rootView, float x, float y, String gestureType) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        Intrinsics.checkNotNullParameter(gestureType, "gestureType");
        return searchGesture(((ViewTransformer) this.rootTransformer.invoke()).transform(rootView), x, y, gestureType);
    }
}
