package app.screenrepo;

import java.util.HashMap;
import java.util.Map;

import app.cache.CacheHandler;
import app.screens.ActivityTracker;
import app.tracing.Span;
import app.trace6.ActivityNameKt;

/**
 * The screens' loading spans, by screen name, each kept until the screen's UI trace ends and
 * takes it (the last loading of a screen wins).
 */
public final class ScreenType implements CacheHandler {
    private final Map<String, Span> spans = new HashMap<>();

    public synchronized void put(String screenName, Span span) {
        // A null span is ignored, so an earlier span for the screen stays.
        if (span != null) {
            spans.put(screenName, span);
        }
    }

    public synchronized Span take(String screenName) {
        // Removes the span as it hands it over, so each span goes to one trace; null when none
        // waits.
        return spans.remove(screenName);
    }

    /** A span measured for the screen now shown. */
    @Override
    public void store(Span span, long timestamp) {
        // With no screen shown, the span is dropped.
        if (ActivityTracker.getInstance().getCurrentActivity() != null) {
            put(ActivityNameKt.getActivityName(ActivityTracker.getInstance().getCurrentActivity()), span);
        }
    }

    /** The spans wait in memory for their traces, so there is nothing more to write. */
    public void cacheTraces() {
    }

    @Override
    public synchronized void clear() {
        spans.clear();
    }
}
