/*
 * Implements the crash reporting flags. Four availability switches are read and written through
 * delegates, while the enabled switch is a plain field that starts true and exists only in this
 * instance. Readiness is computed on each call: crash reporting is ready when it is enabled and
 * available, and non-fatal reporting is ready only when that holds and non-fatal reporting is also
 * available.
 */
package app.renlatro;

import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.MutablePropertyReference1Impl;

import kotlin.reflect.KProperty;

import app.crash.report.CrashReportDefaults;

import preferences.PreferenceDelegate;
import preferences.PreferenceDelegates;

/**
 * Each flag is held in a PreferenceDelegate whose default comes from CrashReportDefaults.
 */
public final class RenlaTroImpl implements RenlaTro {

    /**
     * Property descriptors passed to every delegate call. Index 0 is crash reporting, 1 the
     * metadata callback, 2 non-fatal reporting and 3 immediate metadata sync, so each getter and
     * setter must use the index that matches its delegate.
     */
    static final KProperty[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(RenlaTroImpl.class, "isCrashReportingAvailable", "isCrashReportingAvailable()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(RenlaTroImpl.class, "isCrashMetaDataCallbackEnabled", "isCrashMetaDataCallbackEnabled()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(RenlaTroImpl.class, "isNonFatalReportingAvailable", "isNonFatalReportingAvailable()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(RenlaTroImpl.class, "isMetadataImmediateSyncAvailable", "isMetadataImmediateSyncAvailable()Z", 0))};
    /**
     * Not backed by a delegate, so a new instance always starts enabled whatever earlier instances
     * were set to.
     */
    private boolean enabled = true;

    private final PreferenceDelegate crashReportingAvailable;
    private final PreferenceDelegate crashMetaDataCallbackEnabled;
    private final PreferenceDelegate nonFatalReportingAvailable;
    private final PreferenceDelegate metadataImmediateSyncAvailable;

    @Override
    public void setCrashMetaDataCallbackEnabled(boolean z) {
        crashMetaDataCallbackEnabled.setValue(this, $$delegatedProperties[1], Boolean.valueOf(z));
    }

    @Override
    public boolean isMetadataImmediateSyncAvailable2() {
        return ((Boolean) metadataImmediateSyncAvailable.getValue(this, $$delegatedProperties[3])).booleanValue();
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean z) {
        this.enabled = z;
    }

    @Override
    public boolean isNonFatalReportingReady() {
        // Uses the non-short-circuiting &, so both flags are read every time. For example,
        // non-fatal reporting that is available while enabled is false still gives false.
        return isNonFatalReportingAvailable2() & isCrashReportingReady();
    }

    public RenlaTroImpl() {
        CrashReportDefaults crashReportDefaults = CrashReportDefaults.INSTANCE;
        this.crashReportingAvailable = PreferenceDelegates.create(crashReportDefaults.getCrashReportingDefault());
        this.crashMetaDataCallbackEnabled = PreferenceDelegates.create(crashReportDefaults.getCrashMetaDataCallbackDefault());
        this.nonFatalReportingAvailable = PreferenceDelegates.create(crashReportDefaults.getNonFatalReportingDefault());
        this.metadataImmediateSyncAvailable = PreferenceDelegates.create(crashReportDefaults.getMetadataImmediateSyncDefault());
    }

    @Override
    public boolean isCrashReportingAvailable2() {
        // The delegate returns Object, which is cast to Boolean and unboxed, so a null value would
        // throw NullPointerException.
        return ((Boolean) crashReportingAvailable.getValue(this, $$delegatedProperties[0])).booleanValue();
    }

    public boolean isNonFatalReportingAvailable2() {
        return ((Boolean) nonFatalReportingAvailable.getValue(this, $$delegatedProperties[2])).booleanValue();
    }

    @Override
    public boolean isCrashMetaDataCallbackEnabled2() {
        return ((Boolean) crashMetaDataCallbackEnabled.getValue(this, $$delegatedProperties[1])).booleanValue();
    }

    @Override
    public void setMetadataImmediateSyncAvailable(boolean z) {
        metadataImmediateSyncAvailable.setValue(this, $$delegatedProperties[3], Boolean.valueOf(z));
    }

    @Override
    public void setNonFatalReportingAvailable(boolean z) {
        nonFatalReportingAvailable.setValue(this, $$delegatedProperties[2], Boolean.valueOf(z));
    }

    @Override
    public void setCrashReportingAvailable(boolean z) {
        crashReportingAvailable.setValue(this, $$delegatedProperties[0], Boolean.valueOf(z));
    }

    @Override
    public boolean isCrashReportingReady() {
        // True only when both the in-memory enabled field and the delegated availability flag are
        // true; setEnabled(false) turns readiness off without changing the delegated flag.
        return (isEnabled() & isCrashReportingAvailable2());
    }
}
