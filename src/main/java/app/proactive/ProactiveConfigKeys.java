/*
 * Static-only holder of the proactive-reporting keys that ProactiveConfigApplier reads; callers
 * cast getFirst to String and getSecond to Boolean or Number.
 */
package app.proactive;

import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.TuplesKt;

/*
 * Each entry pairs a config JSON key with its default value.
 */
public abstract class ProactiveConfigKeys {
    private static final Pair enabledFlag;
    private static final Pair dropStateLogsFlag;
    private static final Pair gapBetweenModalsSeconds;
    private static final Pair modalDelaySeconds;

    static {
        // Both boolean flags share this default of true.
        Boolean defaultValue = Boolean.TRUE;
        enabledFlag = TuplesKt.to("enabled", defaultValue);
        dropStateLogsFlag = TuplesKt.to("drop_state_logs", defaultValue);
        // Both durations are in seconds: 24 hours gives 86400 between modals, and the delay after
        // detection defaults to 2.
        gapBetweenModalsSeconds = TuplesKt.to("gap_between_modals_seconds", Long.valueOf(TimeUnit.HOURS.toSeconds(24)));
        modalDelaySeconds = TuplesKt.to("modal_delay_after_detection_seconds", Long.valueOf(2));
    }

    public static final Pair getModalDelaySeconds() {
        return modalDelaySeconds;
    }

    public static final Pair getDropStateLogsFlag() {
        return dropStateLogsFlag;
    }

    public static final Pair getEnabledFlag() {
        return enabledFlag;
    }

    public static final Pair getGapBetweenModalsSeconds() {
        return gapBetweenModalsSeconds;
    }
}
