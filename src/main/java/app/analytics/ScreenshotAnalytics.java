/*
 * Holds mutable screenshot counters: a capture count, a dropped count and a map from error code to
 * AtomicInteger count. Collectors change it through the increment and record methods. copy
 * produces a detached snapshot for readers, and mergeErrorCodes folds in counts kept elsewhere.
 * The five-argument constructor fills in defaults by bit mask, which is how other classes create
 * empty instances.
 */
package app.analytics;

import androidx.annotation.NonNull;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import app.diagnostics2.DiagnosticsLogger;

import com.instabug.library.screenshot.analytics.ibgthrowables.UnknownErrorThrowable;

public final class ScreenshotAnalytics {

    private final AtomicInteger screenshotCaptureCount;
    private final AtomicInteger screenshotDroppedCount;
    /**
     * Keys are error code strings and values are AtomicInteger counts, as both copy and the
     * serializer cast them.
     */
    private final Map capturedErrorCodes;

    public ScreenshotAnalytics(
            @NonNull AtomicInteger _screenShotCaptureCount,
            @NonNull AtomicInteger _screenShotDroppedCount,
            @NonNull Map _capturedErrorCodes) {
        Intrinsics.checkNotNullParameter(_screenShotCaptureCount, "_screenShotCaptureCount");
        Intrinsics.checkNotNullParameter(_screenShotDroppedCount, "_screenShotDroppedCount");
        Intrinsics.checkNotNullParameter(_capturedErrorCodes, "_capturedErrorCodes");
        this.screenshotCaptureCount = _screenShotCaptureCount;
        this.screenshotDroppedCount = _screenShotDroppedCount;
        this.capturedErrorCodes = _capturedErrorCodes;
    }

    public final void mergeErrorCodes(@NonNull Map productsErrorCodes) {
        Intrinsics.checkNotNullParameter(productsErrorCodes, "productsErrorCodes");
        // Replaces any code already present rather than adding to it, and keeps the caller's
        // AtomicInteger objects.
        capturedErrorCodes.putAll(productsErrorCodes);
    }

    @NonNull
    public final ScreenshotAnalytics copy() {
        Map source = capturedErrorCodes;

        // Each count is copied into a new AtomicInteger, so later increments on either snapshot do
        // not reach the other.
        Map destination = new LinkedHashMap(MapsKt.mapCapacity(source.size()));
        for (Object obj : source.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            destination.put(entry.getKey(), new AtomicInteger(((AtomicInteger) entry.getValue()).get()));
        }
        destination = MapsKt.toMutableMap(destination);

        return new ScreenshotAnalytics(
                new AtomicInteger(screenshotCaptureCount.get()),
                new AtomicInteger(screenshotDroppedCount.get()),
                destination
        );
    }

    /**
     * Returns the live map, not a copy, so changes made through it alter this object.
     */
    public final Map getCapturedErrorCodes() {
        return capturedErrorCodes;
    }

    public final int getScreenshotCaptureCount() {
        return screenshotCaptureCount.get();
    }

    public final int getScreenshotDroppedCount() {
        return screenshotDroppedCount.get();
    }

    public final void incrementDroppedCount() {
        screenshotDroppedCount.incrementAndGet();
    }

    public final void incrementCaptureCount() {
        screenshotCaptureCount.incrementAndGet();
    }

    public final void recordError(AnalyticsEvent.ErrorEvent error) {
        Intrinsics.checkNotNullParameter(error, "error");
        // Code "583" is also reported to DiagnosticsLogger, with a placeholder throwable when the
        // event has no cause; it is then counted below like any other code.
        if (Intrinsics.areEqual(error.getErrorCode(), "583")) {
            Throwable ibgThrowable = error.getCause();
            if (ibgThrowable == null) {
                ibgThrowable = new UnknownErrorThrowable("An error happened due to unknown exception", null);
            }
            DiagnosticsLogger.reportErrorAtLevel(ibgThrowable, "Unknown exception happened", 0);
        }
        // Recording code "x" twice on an empty map gives {x=2}: the first call adds a counter at
        // 0, and each call raises it by one.
        if (!capturedErrorCodes.containsKey(error.getErrorCode())) {
            capturedErrorCodes.put(error.getErrorCode(), new AtomicInteger());
        }
        AtomicInteger count = (AtomicInteger) capturedErrorCodes.get(error.getErrorCode());
        if (count != null) {
            count.incrementAndGet();
        }
    }

    // Each bit of defaultsMask replaces the matching argument with a fresh counter or an empty map.
    public ScreenshotAnalytics(AtomicInteger screenshotCaptureCount, AtomicInteger screenshotDroppedCount,
            Map capturedErrorCodes, int defaultsMask, DefaultConstructorMarker marker) {
        // Bit 1 picks the default capture count, bit 2 the dropped count and bit 4 the map; mask 7
        // sets all three and yields an empty instance.
        this((defaultsMask & 1) != 0 ? new AtomicInteger() : screenshotCaptureCount,
                (defaultsMask & 2) != 0 ? new AtomicInteger() : screenshotDroppedCount,
                (defaultsMask & 4) != 0 ? new LinkedHashMap() : capturedErrorCodes);
    }
}
