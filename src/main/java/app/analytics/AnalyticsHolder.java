package app.analytics;

import androidx.annotation.NonNull;

/**
 * Supplies the current ScreenshotAnalytics; must not return null.
 */
public interface AnalyticsHolder {
    @NonNull
    ScreenshotAnalytics getAnalytics();
}
