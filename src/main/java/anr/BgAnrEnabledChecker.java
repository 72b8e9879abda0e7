/*
 * Decides whether background ANR reporting is active. It combines the SDK switch, crash and ANR
 * configuration readiness, and a persisted availability flag that defaults to true. The flag is
 * read and written through a property delegate, so setEnabled changes only that flag and none of
 * the other conditions.
 */
package anr;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.MutablePropertyReference1Impl;

import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import app.anr.AnrSettings;

import app.renlatro.RenlaTro;

import app.prefs.FlagDelegate;
import app.prefs.FlagDelegates;

import com.instabug.library.SdkCore;

public final class BgAnrEnabledChecker implements FeatureState {
    private final RenlaTro crashesProvider;
    private final AnrSettings anrProvider;
    private final FlagDelegate availabilityFlag;
    /**
     * Property metadata passed to the flag delegate on every get and set; index 0 is its only
     * entry.
     */
    static final KProperty[] delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(BgAnrEnabledChecker.class, "isAvailable", "isAvailable()Z", 0))};

    public BgAnrEnabledChecker(RenlaTro crashesConfigurationsProvider, AnrSettings anrConfigurationsProvider) {
        Intrinsics.checkNotNullParameter(crashesConfigurationsProvider, "crashesConfigurationsProvider");
        Intrinsics.checkNotNullParameter(anrConfigurationsProvider, "anrConfigurationsProvider");
        this.crashesProvider = crashesConfigurationsProvider;
        this.anrProvider = anrConfigurationsProvider;
        this.availabilityFlag = FlagDelegates.flag(BgAnrFeatureFlag.getAvailability());
    }

    @Override
    public boolean isEnabled() {
        // Evaluates left to right and short-circuits, so the availability flag is read only when
        // the other three checks pass.
        return SdkCore.isSdkEnabled() && this.crashesProvider.isCrashReportingReady() && this.anrProvider.isAnrReady() && isBackgroundAnrAllowed();
    }

    @Override
    public boolean isAnrDetectionAllowed() {
        // Depends only on the ANR v2 setting, independent of the SDK switch and of the
        // availability flag.
        return this.anrProvider.isAnrV2Ready();
    }

    @Override
    public boolean isBackgroundAnrAllowed() {
        return ((Boolean) this.availabilityFlag.getValue(this, delegatedProperties[0])).booleanValue();
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        this.availabilityFlag.setValue(this, delegatedProperties[0], Boolean.valueOf(isEnabled));
    }
}
