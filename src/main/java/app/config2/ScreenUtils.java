package app.config2;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.WindowInsets;

/**
 * The screen's edges the window doesn't draw on (the system bars' left and right insets).
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static Pair<Integer, Integer> getHorizontalInsets(Activity activity) {
        // peekDecorView doesn't create the decor. Null is returned before the window has one, or
        // while it has no attached insets.
        View decor = activity.getWindow().peekDecorView();
        WindowInsets insets = decor != null ? decor.getRootWindowInsets() : null;
        if (insets == null) {
            return null;
        }
        return new Pair<>(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetRight());
    }
}
