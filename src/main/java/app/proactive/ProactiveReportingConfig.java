/*
 * Reads and writes proactive-reporting settings, each through its own delegate paired with one
 * entry of PROPERTIES. The effective gaps use the in-memory cached value when it is non-zero and
 * otherwise fall back to the persisted backend value. isEnabled requires both the persisted
 * availability flag and the cached enabled flag. Static fields initialise in textual order, so
 * PROPERTIES, INSTANCE and the delegates are all set before the static block reads the stored
 * gaps.
 */
package app.proactive;

import kotlin.properties.ReadWriteProperty;
import prefs.PreferenceDelegates;
import app.lanvalin.ReportingConfigKeys;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

/**
 * Concrete implementation of {@link ProactiveReportingConfigProvider}, which provides access
 * to Proactive Reporting configurations such as detection/modal gaps, last modal time,
 * availability flags, and log-dropping preferences.
 *
 * <p>Values are persisted using {@link ReadWriteProperty} delegates keyed by
 * {@link ReportingConfigKeys}.
 */
public final class ProactiveReportingConfig implements ProactiveReportingConfigProvider {

    // region Internal cached settings
    private static boolean cachedEnabled;
    /**
     * Static in-memory gap overrides; a value of 0 means no override, and the getters then fall
     * back to the stored value.
     */
    private static long cachedModalsGap;
    private static long cachedDetectionGap;
    // endregion

    static final KProperty[] PROPERTIES = {
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ProactiveReportingConfig.class, "proactiveReportingBEAvailability", "getProactiveReportingBEAvailability()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ProactiveReportingConfig.class, "shouldDropLogs", "getShouldDropLogs()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ProactiveReportingConfig.class, "modalsGapBEValue", "getModalsGapBEValue()J", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ProactiveReportingConfig.class, "detectionGapBEValue", "getDetectionGapBEValue()J", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(ProactiveReportingConfig.class, "lastModalTime", "getLastModalTime()J", 0))
    };

    /**
     * Assigned before the delegates below; the private constructor touches no state, and no getter
     * is called until the static block runs after the delegates exist.
     */
    public static final ProactiveReportingConfig INSTANCE = new ProactiveReportingConfig();

    // region Delegates for persisted values
    private static final ReadWriteProperty proactiveAvailabilityDelegate =
            PreferenceDelegates.create(ReportingConfigKeys.INSTANCE.getProactiveReportingEnabled());

    private static final ReadWriteProperty shouldDropDelegate =
            PreferenceDelegates.create(ReportingConfigKeys.INSTANCE.getDropStateLogs());

    private static final ReadWriteProperty modalsGapDelegate =
            PreferenceDelegates.create(ReportingConfigKeys.INSTANCE.getGapBetweenModalsSeconds());

    private static final ReadWriteProperty detectionGapDelegate =
            PreferenceDelegates.create(ReportingConfigKeys.INSTANCE.getModalDelayAfterDetectionSeconds());

    private static final ReadWriteProperty lastModalDelegate =
            PreferenceDelegates.create(ReportingConfigKeys.INSTANCE.getLastModalTimeMillis());
    // endregion

    private static long initialDetectionGap;
    private static long initialModalsGap;

    // region Static initializations
    static {
        // Snapshot the stored gap values at class load
        initialDetectionGap = INSTANCE.getDetectionGapBEValue();
        // Like the read above, this needs the delegates already assigned, which holds because
        // static initialisers run in textual order and this block sits below them.
        initialModalsGap = INSTANCE.getModalsGapBEValue();
    }
    // endregion

    private ProactiveReportingConfig() {}

    // region Interface implementations
    @Override
    public boolean getProactiveReportingBEAvailability() {
        // Indices 0 to 4 of PROPERTIES pair with availability, drop logs, modals gap, detection
        // gap and last modal time, and each getter and setter passes its own entry to its
        // delegate.
        return (Boolean) proactiveAvailabilityDelegate.getValue(this, PROPERTIES[0]);
    }

    public long getCachedDetectionGap() {
        return cachedDetectionGap;
    }

    public long getLastModalTime() {
        // Stored values come back as a Number and are narrowed with longValue.
        return ((Number) lastModalDelegate.getValue(this, PROPERTIES[4])).longValue();
    }

    @Override
    public boolean getShouldDropLogs() {
        return (Boolean) shouldDropDelegate.getValue(this, PROPERTIES[1]);
    }

    public long getDetectionGap() {
        // Example: a cached detection gap of 0 with a stored value of 2 gives 2; a cached value of
        // 5 gives 5 whatever is stored.
        return getCachedDetectionGap() != 0 ? getCachedDetectionGap() : getDetectionGapBEValue();
    }


    public void setModalsGapBEValue(long gap) {
        modalsGapDelegate.setValue(this, PROPERTIES[2], gap);
    }

    public long getModalsGap() {
        // Same rule as getDetectionGap: a non-zero cached modals gap wins, otherwise the stored
        // value is used.
        return getCachedModalsGap() != 0 ? getCachedModalsGap() : getModalsGapBEValue();
    }

    public long getDetectionGapBEValue() {
        return ((Number) detectionGapDelegate.getValue(this, PROPERTIES[3])).longValue();
    }

    public long getCachedModalsGap() {
        return cachedModalsGap;
    }

    public boolean isEnabled() {
        // Both flags must be true; the cached flag is only consulted when the persisted one is
        // true.
        return getProactiveReportingBEAvailability() && isCachedEnabled();
    }

    public long getModalsGapBEValue() {
        return ((Number) modalsGapDelegate.getValue(this, PROPERTIES[2])).longValue();
    }

    public boolean isCachedEnabled() {
        return cachedEnabled;
    }

    public void setShouldDropLogs(boolean shouldDrop) {
        shouldDropDelegate.setValue(this, PROPERTIES[1], shouldDrop);
    }

    public void setLastModalTime(long time) {
        lastModalDelegate.setValue(this, PROPERTIES[4], time);
    }

    public void setDetectionGapBEValue(long gap) {
        detectionGapDelegate.setValue(this, PROPERTIES[3], gap);
    }

    public void setProactiveReportingBEAvailability(boolean available) {
        proactiveAvailabilityDelegate.setValue(this, PROPERTIES[0], available);
    }
    // endregion

}
