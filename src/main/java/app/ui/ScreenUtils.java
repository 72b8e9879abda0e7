package app.ui;

import android.content.res.Resources;
import android.util.TypedValue;

/**
 * Screen measures.
 */
public final class ScreenUtils {

    private ScreenUtils() { }

    /** Density-independent pixels in this screen's pixels. */
    public static float dpToPx(int dp) {
        // Uses the system's display metrics, not an activity's. For example, 16 dp at density 2 is
        // 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
