package app.proactive;

import java.util.concurrent.TimeUnit;

import basics.Pairs;
import basics.ValuePair;

/*
 * Each entry pairs a config JSON key with its default value.
 */
public abstract class ProactiveConfigKeys {
    /**
     * Each pair holds the JSON key first and its default second; callers cast both sides, so the
     * default types must stay Boolean and Long.
     */
    private static final ValuePair enabledFlag;
    private static final ValuePair dropStateLogsFlag;
    private static final ValuePair gapBetweenModalsSeconds;
    private static final ValuePair modalDelaySeconds;

    static {
        Boolean defaultValue = Boolean.TRUE;
        enabledFlag = Pairs.of("enabled", defaultValue);
        dropStateLogsFlag = Pairs.of("drop_state_logs", defaultValue);
        // Default gap between modals is one day, 24 * 3600 = 86400 seconds.
        gapBetweenModalsSeconds = Pairs.of("gap_between_modals_seconds", Long.valueOf(TimeUnit.HOURS.toSeconds(24)));
        // Default delay after detection is 2 seconds.
        modalDelaySeconds = Pairs.of("modal_delay_after_detection_seconds", Long.valueOf(2));
    }

    public static final ValuePair getModalDelaySeconds() {
        return modalDelaySeconds;
    }

    public static final ValuePair getDropStateLogsFlag() {
        return dropStateLogsFlag;
    }

    public static final ValuePair getEnabledFlag() {
        return enabledFlag;
    }

    public static final ValuePair getGapBetweenModalsSeconds() {
        return gapBetweenModalsSeconds;
    }
}
