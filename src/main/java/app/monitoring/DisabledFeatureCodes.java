/*
 * Snapshots ten feature flags when built and later reports each one that is off as a numeric
 * string code. The constructor reads the configuration once, so changes made to it afterwards do
 * not show up in an existing instance; getDisabledFeatureCodes only reads these stored fields.
 */
package app.monitoring;

import norlavo.config.ConfigFlags;

import kotlin.collections.SetsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.Set;

public final class DisabledFeatureCodes {
    private final boolean sdkSampled;
    private final boolean ibgLogsAvailable;
    private final boolean ibgLogsEnabled;
    private final boolean networkLogsAvailable;
    private final boolean networkLogsEnabled;
    private final boolean userStepsAvailable;
    private final boolean userStepsEnabled;
    private final boolean modeOneEnabled;
    private final boolean screenshotsMetadataEnabled;
    private final boolean screenshotsEnabled;

    public DisabledFeatureCodes(ConfigFlags configFlags, boolean sdkSampled) {
        Intrinsics.checkNotNullParameter(configFlags, "configurations");
        this.sdkSampled = sdkSampled;
        this.ibgLogsAvailable = configFlags.isIbgLogsAvailable();
        this.ibgLogsEnabled = configFlags.isIbgLogsEnabled();
        this.networkLogsAvailable = configFlags.isNetworkLogsAvailable();
        this.networkLogsEnabled = configFlags.areNetworkLogsEnabled();
        this.userStepsAvailable = configFlags.isUserStepsAvailable();
        this.userStepsEnabled = configFlags.isUserStepsEnabled();
        this.modeOneEnabled = configFlags.isModeOneEnabled();
        // The screenshots-metadata field is filled from the repro-screenshots availability flag,
        // so code 542 follows that flag.
        this.screenshotsMetadataEnabled = configFlags.isReproScreenshotsAvailable();
        this.screenshotsEnabled = configFlags.areScreenshotsEnabled();
    }

    // One code for each flag that is off.
    public final Set getDisabledFeatureCodes() {
        // Each check below is independent, so any mix of codes can appear; with every flag on, the
        // set stays empty.
        Set codes = SetsKt.createSetBuilder();
        if (!this.sdkSampled) {
            codes.add("501");
        }
        if (!this.ibgLogsAvailable) {
            codes.add("511");
        }
        if (!this.ibgLogsEnabled) {
            codes.add("512");
        }
        if (!this.networkLogsAvailable) {
            codes.add("521");
        }
        if (!this.networkLogsEnabled) {
            codes.add("522");
        }
        if (!this.userStepsAvailable) {
            codes.add("531");
        }
        if (!this.userStepsEnabled) {
            codes.add("532");
        }
        if (!this.modeOneEnabled) {
            codes.add("541");
        }
        if (!this.screenshotsMetadataEnabled) {
            codes.add("542");
        }
        if (!this.screenshotsEnabled) {
            codes.add("543");
        }
        // The builder is frozen into a read-only set; e.g. sdkSampled false, network logs disabled
        // and all else on gives {"501", "522"}.
        return SetsKt.build(codes);
    }
}
