/*
 * Keeps one live ScreenshotAnalytics and updates it from events passed to onEvent or recordEvent.
 * Errors, captured screenshots and dropped screenshots raise counters, and a reset replaces the
 * whole object with an empty one. Readers get a copy from getAnalytics, so they never see later
 * updates and cannot change the live counters.
 */
package app.analytics;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import app.config2.InstabugLog;

import app.events3.Listener;

public final class AnalyticsCollector implements AnalyticsHolder, Listener {

    /**
     * Mask 7 sets all three default bits, so this starts with zero counts and an empty error map.
     */
    private ScreenshotAnalytics analytics = new ScreenshotAnalytics(null, null, null, 7, null);

    @NonNull
    @Override
    public ScreenshotAnalytics getAnalytics() {
        return analytics.copy();
    }

    public void recordEvent(@NonNull AnalyticsEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (event instanceof AnalyticsEvent.ErrorEvent) {
            analytics.recordError((AnalyticsEvent.ErrorEvent) event);
        } else if (event instanceof AnalyticsEvent.DiagnosticEvent.ScreenshotCapturedEvent) {
            analytics.incrementCaptureCount();
        } else if (event instanceof AnalyticsEvent.DiagnosticEvent.ScreenshotDroppedEvent) {
            analytics.incrementDroppedCount();
        } else if (event instanceof AnalyticsEvent.ResetEvent) {
            analytics = new ScreenshotAnalytics(null, null, null, 7, null);
        } else {
            // RensaFenEvent and any other event type land here and only log.
            InstabugLog.log("IBG-Core", "CommonAnalyticsCollector tracks all relevant events");
        }
    }

    @Override
    public void onEvent(Object event) {
        // Any object that is not an AnalyticsEvent makes this cast throw ClassCastException.
        recordEvent((AnalyticsEvent) event);
    }
}
