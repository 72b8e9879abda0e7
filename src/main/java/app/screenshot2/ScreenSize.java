/*
 * Computes capture dimensions from an activity: the display's real pixel size, with the combined
 * left and right insets removed from the width.
 */
package app.screenshot2;

import android.app.Activity;
import android.graphics.Point;
import android.util.Pair;
import android.view.Display;

import app.config2.ScreenUtils;

public class ScreenSize {
    public int height;
    public int width;

    public ScreenSize(Activity activity) {
        // If any of these is missing, the constructor returns early and both fields stay 0.
        if (activity == null || activity.getWindowManager().getDefaultDisplay() == null || activity.getResources() == null || activity.getResources().getDisplayMetrics() == null) {
            return;
        }
        Point size = getRealSize(activity.getWindowManager().getDefaultDisplay());
        Pair<Integer, Integer> padding = ScreenUtils.getHorizontalInsets(activity);
        int horizontalPadding = 0;
        if (padding != null) {
            horizontalPadding = ((Integer) padding.first).intValue() + ((Integer) padding.second).intValue();
        }
        // For a 1080 by 2400 display with insets (40, 40), the width becomes 1000 and the height
        // stays 2400.
        this.width = size.x - horizontalPadding;
        this.height = size.y;
    }

    private Point getRealSize(Display display) {
        Point pointSize = new Point();
        if (display == null) {
            return pointSize;
        }
        display.getRealSize(pointSize);
        return pointSize;
    }
}
