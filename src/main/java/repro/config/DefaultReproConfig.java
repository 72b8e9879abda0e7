/*
 * Decides whether repro with steps or with hangs can run. It combines in-memory switches with
 * persisted fatal-hang settings and global feature checks. Fatal-hang availability and sensitivity
 * live in preference delegates seeded from CrashReportSettings defaults and are accessed through
 * the delegatedProperties descriptors. The steps, hangs and enabled flags are plain fields that
 * start true and are not persisted. Both canRepro checks need the REPRO_STEPS feature and
 * isReproAvailable, which itself needs crash reporting on and fatal hangs available.
 */
package repro.config;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import app.crash.report.CrashReportSettings;
import attachments.AttachmentRegistry;
import preferences.PreferenceDelegate;
import preferences.PreferenceDelegates;
import reporting.ReportingUtils;

public  final  class DefaultReproConfig implements ReproConfig {
    /**
     * Index 0 describes the fatal-hangs availability property and index 1 the sensitivity. Every
     * getValue and setValue below passes one of them, so this order must match those uses.
     */
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(DefaultReproConfig.class, "isFatalHangsAvailable", "isFatalHangsAvailable()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DefaultReproConfig.class, "fatalHangsSensitivity", "getFatalHangsSensitivity()J", 0))};
    private final PreferenceDelegate fatalHangsAvailableStore;

    private final PreferenceDelegate fatalHangsSensitivityStore;
    private  boolean stepsEnabled;

    private  boolean hangsEnabled;

    private  boolean enabled;



    public DefaultReproConfig() {
        CrashReportSettings reportSettings = CrashReportSettings.INSTANCE;


        // Each delegate is seeded with its spec's default value from the crash report settings
        // singleton.
        this.fatalHangsAvailableStore = PreferenceDelegates.create(reportSettings.getFatalHangsAvailableSpec().getDefaultValue());
        this.fatalHangsSensitivityStore = PreferenceDelegates.create(reportSettings.getFatalHangsSensitivitySpec().getDefaultValue());
        this.stepsEnabled = true;
        this.hangsEnabled = true;
        this.enabled = true;
    }

    /**
     * Queried on every call. The result is not stored in this class.
     */
    private final boolean hasRensaFenFeature() {
        return AttachmentRegistry.isFeatureEnabled("REPRO_STEPS");
    }

    @Override
    public boolean canReproWithSteps() {
        // Steps also need session recording through isSupported, which hang repro does not.
        // Because && short-circuits, later checks run only if the earlier ones pass. Example:
        // steps enabled, recording on and the feature on, but crash reporting off, gives false.
        return isStepsEnabled() && isSupported() && hasRensaFenFeature() && isReproAvailable();
    }


    @Override
    public void setStepsEnabled(boolean stepsEnabled) {

        this.stepsEnabled = stepsEnabled;
    }

    @Override
    public boolean canReproWithHangs() {
        return isHangsEnabled() && hasRensaFenFeature() && isReproAvailable();
    }


    @Override
    public void setHangsEnabled(boolean enabled) {
        this.hangsEnabled = enabled;
    }

    @Override
    public boolean isStepsEnabled() {
        return this.stepsEnabled;
    }

    @Override
    public int getStepsLimit() {
        // A fixed limit of 7 steps that no setter here changes.
        return 7;
    }

    @Override
    public boolean isHangsEnabled() {
        return this.hangsEnabled;
    }

    @Override
    public void setFatalHangsAvailable(boolean available) {

        // Stores the value through the availability delegate, using descriptor 0.
        this.fatalHangsAvailableStore.setValue(this, delegatedProperties[0], available);
    }





    @Override
    public long getFatalHangsSensitivity2() {
        // The stored value is read as a Number and converted to long.
        return ((Number) this.fatalHangsSensitivityStore.getValue(this, delegatedProperties[1])).longValue();
    }

    @Override
    public boolean isReproAvailable() {
        // When crash reporting is off, this returns false without reading the stored availability
        // flag.
        return !ReportingUtils.isCrashReportingEnabled() ? false : isFatalHangsAvailable2();
    }

    public boolean isFatalHangsAvailable2() {

        return ((Boolean) this.fatalHangsAvailableStore.getValue(this, delegatedProperties[0])).booleanValue();
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    @Override
    public void setFatalHangsSensitivity(long sensitivity) {
        // Stores the value through the sensitivity delegate, using descriptor 1.
        this.fatalHangsSensitivityStore.setValue(this, delegatedProperties[1], sensitivity);
    }

    @Override
    public boolean isSupported() {
        return ReportingUtils.isSessionRecordingEnabled();
    }

}
