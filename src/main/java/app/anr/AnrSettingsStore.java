/*
 * Holds ANR feature state in two forms: plain in-memory toggles, and three delegate-backed values
 * whose defaults come from AnrDefaults. Each delegate reads and writes through a property
 * reference from PROPERTIES, so every delegate must stay paired with its index. Readiness is
 * layered. isAnrReady combines global crash reporting, the startup toggle and the stored
 * availability flag. isAnrV2Ready, isReproReady and isFullAnrEnabled each add their own conditions
 * on top of it, and the latter two also require the REPRO_STEPS attachment feature.
 */
package app.anr;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

import kotlin.reflect.KProperty;

import app.crash.report.AnrDefaults;

import reporting.ReportingUtils;

import attachments.AttachmentRegistry;

final public class AnrSettingsStore implements AnrSettings {
    private boolean startupEnabled = true;

    private boolean enabledFlag = true;

    private boolean reproEnabled = true;

    private boolean anrV2Enabled = true;

    /**
     * Index 0 backs anrAvailable, 1 backs lastEarlyAnrMigrationMillis and 2 backs anrV2Available.
     * The getters and setters below hard-code these indexes, so reordering the array would hand
     * each delegate the wrong property.
     */
    static final KProperty[] PROPERTIES = new KProperty[]{
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(AnrSettingsStore.class, "isAnrAvailable", "isAnrAvailable()Z", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(AnrSettingsStore.class, "lastEarlyAnrMigrationMillis", "getLastEarlyAnrMigrationMillis()J", 0)),
            Reflection.mutableProperty1(new MutablePropertyReference1Impl(AnrSettingsStore.class, "isAnrV2Available", "isAnrV2Available()Z", 0)),
    };

    private final preferences.PreferenceDelegate anrAvailable = preferences.PreferenceDelegates.create(Boolean.valueOf(AnrDefaults.INSTANCE.getDefaultAnrAvailable()));
    private final preferences.PreferenceDelegate lastEarlyAnrMigrationMillis = preferences.PreferenceDelegates.create(Long.valueOf(AnrDefaults.INSTANCE.getDefaultLastEarlyAnrMigrationMillis()));
    private final preferences.PreferenceDelegate anrV2Available = preferences.PreferenceDelegates.create(Boolean.valueOf(AnrDefaults.INSTANCE.getDefaultAnrV2Available()));

    @Override
    public boolean isEnabledFlag() {
        return enabledFlag;
    }

    @Override
    public boolean isAnrReady() {
        // Uses non-short-circuit &, so all three checks run on every call. The result is true only
        // when crash reporting is on, the startup toggle is true and the stored ANR-available flag
        // is true.
        return ReportingUtils.isCrashReportingEnabled() & isStartupEnabled() & isAnrAvailable2();
    }

    public boolean isAnrV2Available2() {
        return ((Boolean) anrV2Available.getValue(this, PROPERTIES[2])).booleanValue();
    }

    public boolean isStartupEnabled() {
        return startupEnabled;
    }

    public boolean isAnrAvailable2() {
        return ((Boolean) anrAvailable.getValue(this, PROPERTIES[0])).booleanValue();
    }

    @Override
    public long getLastEarlyAnrMigrationMillis2() {
        return ((Number) lastEarlyAnrMigrationMillis.getValue(this, PROPERTIES[1])).longValue();
    }

    @Override
    public boolean isPlatformSupported() {
        // Platform support here is tied to session recording being enabled.
        return ReportingUtils.isSessionRecordingEnabled();
    }

    @Override
    public void setAnrV2Enabled(boolean anrV2Enabled) {
        this.anrV2Enabled = anrV2Enabled;
    }

    @Override
    public void setAnrAvailable(boolean anrAvailable) {
        this.anrAvailable.setValue(this, PROPERTIES[0], Boolean.valueOf(anrAvailable));
    }

    @Override
    public void setLastEarlyAnrMigrationMillis(long lastEarlyAnrMigrationMillis) {
        this.lastEarlyAnrMigrationMillis.setValue(this, PROPERTIES[1], Long.valueOf(lastEarlyAnrMigrationMillis));
    }

    @Override
    public int getAnrVersion() {
        return 6;
    }

    @Override
    public boolean isFullAnrEnabled() {
        // Short-circuits left to right. For example, with enabledFlag false, neither the reporting
        // checks nor the attachment registry are consulted.
        return isEnabledFlag() && isPlatformSupported() && hasRensaFen() && isAnrReady();
    }

    @Override
    public void setEnabledFlag(boolean enabled) {
        enabledFlag = enabled;
    }

    private final boolean hasRensaFen() {
        return AttachmentRegistry.isFeatureEnabled("REPRO_STEPS");
    }

    @Override
    public boolean isReproReady() {
        // Unlike isFullAnrEnabled, this skips the enabled flag and the session-recording check.
        return isReproEnabled() && hasRensaFen() && isAnrReady();
    }

    @Override
    public void setAnrV2Available(boolean anrV2Available) {
        this.anrV2Available.setValue(this, PROPERTIES[2], Boolean.valueOf(anrV2Available));
    }

    @Override
    public boolean isReproEnabled() {
        return reproEnabled;
    }

    @Override
    public void setReproEnabled(boolean reproEnabled) {
        this.reproEnabled = reproEnabled;
    }

    @Override
    public boolean isAnrV2Ready() {
        // The stored V2 availability alone is not enough; the base ANR conditions must also hold.
        return isAnrV2Available2() && isAnrReady();
    }
}
