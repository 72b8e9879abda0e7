/*
 * Holds, in one shared instance, each proactive-reporting setting's preference key paired with its
 * default value as a kotlin Pair, built once and returned unchanged by the getters.
 */
package app.lanvalin;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.TuplesKt;

/**
 * The preferences proactive reporting keeps its settings under: each pair holds the key first and
 * the value read before one is stored second.
 */
public final class ReportingConfigKeys {
    public static final ReportingConfigKeys INSTANCE = new ReportingConfigKeys();

    private final Pair proactiveReportingEnabled = TuplesKt.to("proactive_reporting_enabled", Boolean.TRUE);
    private final Pair dropStateLogs = TuplesKt.to("proactive_reporting_drop_state_logs", Boolean.TRUE);
    /**
     * The default gap between modals is 24 hours, which TimeUnit turns into 86400 seconds, a long
     * boxed as Long.
     */
    private final Pair gapBetweenModalsSeconds = TuplesKt.to("proactive_reporting_gap_between_modals_seconds", TimeUnit.HOURS.toSeconds(24));
    /**
     * The L suffix boxes these defaults as Long like the gap above, not as Integer, so every time
     * value in this class reads back as the same type.
     */
    private final Pair modalDelayAfterDetectionSeconds = TuplesKt.to("proactive_reporting_modal_delay_after_detection_seconds", 2L);
    private final Pair lastModalTimeMillis = TuplesKt.to("proactive_reporting_last_modal_time_millis", 0L);

    private ReportingConfigKeys() {
    }

    public Pair getProactiveReportingEnabled() {
        return proactiveReportingEnabled;
    }

    public Pair getDropStateLogs() {
        return dropStateLogs;
    }

    public Pair getGapBetweenModalsSeconds() {
        return gapBetweenModalsSeconds;
    }

    public Pair getModalDelayAfterDetectionSeconds() {
        return modalDelayAfterDetectionSeconds;
    }

    public Pair getLastModalTimeMillis() {
        return lastModalTimeMillis;
    }
}
