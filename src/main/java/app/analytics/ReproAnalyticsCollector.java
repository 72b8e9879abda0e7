/*
 * Counts how often repro-related settings are switched off and folds those counts into the
 * screenshot analytics snapshot. The flags hold the last seen state of each setting and start
 * true. On each RensaFenEvent, updateReproState reads the current settings, and countTransition
 * raises a code's counter only on a change from enabled to disabled. A ResetEvent clears the
 * counters and sets every flag back to true. getAnalytics takes the wrapped holder's snapshot, or
 * an empty one when screenshot analytics are off, and merges these counters into it.
 */
package app.analytics;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import attachments.AttachmentRegistry;
import app.events3.Listener;
import app.repro.ReproConfigurations;

public final class ReproAnalyticsCollector implements AnalyticsHolder, Listener {

    private final Map counters;
    private final AnalyticsHolder analyticsHolder;
    private final ReproConfigurations reproConfigurations;
    private boolean screenshotFlag = true;
    private boolean reproFlag = true;
    private boolean networkFlag = true;
    private boolean stepsFlag = true;

    public ReproAnalyticsCollector(@NonNull AnalyticsHolder analyticsHolder, @NonNull ReproConfigurations reproConfigurations) {
        Intrinsics.checkNotNullParameter(analyticsHolder, "analyticsHolder");
        Intrinsics.checkNotNullParameter(reproConfigurations, "reproConfigurations");
        this.analyticsHolder = analyticsHolder;
        this.reproConfigurations = reproConfigurations;
        this.counters = new LinkedHashMap();
    }

    private String getSessionCode(int reproMode) {
        // Mode 1 maps to the code ending in 1, and every other mode maps to the code ending in 2.
        return reproMode == 1 ? "5851" : "5852";
    }

    private String getScreenshotCode(int reproMode) {
        return reproMode == 1 ? "5881" : "5882";
    }

    private String getCrashCode(int reproMode) {
        return reproMode == 1 ? "5861" : "5862";
    }

    // Counts the code once each time a flag goes from enabled to disabled.
    private boolean countTransition(boolean newState, boolean oldState, String code) {
        // Example: the flag was true, the setting is now false and the code is absent, so a new
        // counter is made and raised to 1; a second call with both false leaves it at 1.
        if (!newState && oldState) {
            Map map = counters;
            Object obj = map.get(code);
            if (obj == null) {
                obj = new AtomicInteger();
                map.put(code, obj);
            }
            ((AtomicInteger) obj).incrementAndGet();
        }
        return newState;
    }

    @NonNull
    @Override
    public ScreenshotAnalytics getAnalytics() {
        ScreenshotAnalytics analytics;
        if (reproConfigurations.isScreenshotAnalyticsEnabled()) {
            analytics = analyticsHolder.getAnalytics();
        } else {
            analytics = new ScreenshotAnalytics(null, null, null, 7, null);
        }
        // putAll stores the same AtomicInteger objects that counters holds, and a code present in
        // both maps keeps the value from counters.
        analytics.mergeErrorCodes(counters);
        return analytics;
    }

    @Override
    public void onEvent(Object event) {
        handleEvent((AnalyticsEvent) event);
    }

    public final void updateReproState() {
        stepsFlag = countTransition(AttachmentRegistry.isFeatureEnabled("REPRO_STEPS"), stepsFlag, "587");
        // The crash code is counted only while repro screenshots stay enabled; the assignment also
        // saves the new screenshot state.
        if (screenshotFlag = countTransition(reproConfigurations.isReproScreenshotsEnabled(), screenshotFlag, getScreenshotCode(reproConfigurations.getReproMode()))) {
            countTransition(reproConfigurations.isReproEnabled(), reproFlag, getCrashCode(reproConfigurations.getReproMode()));
        }
        // Stored even when the check above was skipped, so a disable seen while screenshots are
        // off is never counted later.
        reproFlag = reproConfigurations.isReproEnabled();
        networkFlag = countTransition(reproConfigurations.isNetworkEnabled(), networkFlag, getSessionCode(reproConfigurations.getReproMode()));
    }

    public void handleEvent(@NonNull AnalyticsEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (event instanceof AnalyticsEvent.DiagnosticEvent.RensaFenEvent) {
            updateReproState();
        }
        if (event instanceof AnalyticsEvent.ResetEvent) {
            counters.clear();
            stepsFlag = true;
            screenshotFlag = true;
            reproFlag = true;
            networkFlag = true;
        }
    }
}
