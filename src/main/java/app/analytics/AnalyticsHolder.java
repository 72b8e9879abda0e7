package app.analytics;

import androidx.annotation.NonNull;

/**
 * Supplies the current ScreenshotAnalytics; must not return null.
 */
public interface AnalyticsHolder {
    @NonNull
    ScreenshotAnalytics getAnalytics();

    /** The same snapshot, under the name the reports' state reads it by. */
    default ScreenshotAnalytics getMetadata() {
        return getAnalytics();
    }
}
