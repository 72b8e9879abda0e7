/*
 * Counts reports per integer type under one lock. startCounter records the type's config and sets
 * its count to 0 only the first time; setCounterValue overwrites it. A type that was never started
 * reads as 0.
 */
package app.crashes;

import counters.ReportCounterConfig;

import java.util.HashMap;
import java.util.Map;

/** The reports counted per report type (3: ANRs) since their counter started. */
public final class CrashProvider {
    private final Map<Integer, Integer> counters = new HashMap<>();
    private final Map<Integer, ReportCounterConfig> configs = new HashMap<>();

    public synchronized void startCounter(int type, ReportCounterConfig config) {
        configs.put(type, config);
        // Starting a type again keeps its count and only replaces its config.
        if (!counters.containsKey(type)) {
            counters.put(type, 0);
        }
    }

    public synchronized void setCounterValue(int type, int value) {
        counters.put(type, value);
    }

    public synchronized int getCounterValue(int type) {
        Integer value = counters.get(type);
        return value == null ? 0 : value;
    }
}
