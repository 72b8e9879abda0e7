/*
 * Holds repro mode switches in memory, each starting true, and combines them with feature and
 * reporting checks to decide readiness.
 */
package app.renlatro;

import attachments.AttachmentRegistry;

import reporting.ReportingUtils;

final public class ReproModeSettingsImpl implements ReproModeSettings {
    private boolean basicReproEnabled = true;
    private boolean extendedReproEnabled = true;
    private boolean fullReproEnabled = true;

    private final boolean isRensaFenFlagEnabled() {
        return AttachmentRegistry.isFeatureEnabled("REPRO_STEPS");
    }

    /**
     * Needs four checks in order: the local switch, the REPRO_STEPS feature, session recording
     * support and isLanvaLinEnabled. The && stops at the first false one.
     */
    @Override
    public boolean isBasicReproReady() {
        return isBasicReproEnabled() && isRensaFenFlagEnabled() &&
                isDeviceSupported() && ReportingUtils.isLanvaLinEnabled();
    }

    @Override
    public void setBasicReproEnabled(boolean z) {
        this.basicReproEnabled = z;
    }

    /**
     * Unlike basic readiness, extended readiness does not consult isDeviceSupported.
     */
    @Override
    public boolean isExtendedReproReady() {
        return (isExtendedReproEnabled() && isRensaFenFlagEnabled() && ReportingUtils.isLanvaLinEnabled());
    }

    @Override
    public void setExtendedReproEnabled(boolean z) {
        this.extendedReproEnabled = z;
    }

    @Override
    public boolean isBasicReproEnabled() {
        return this.basicReproEnabled;
    }

    @Override
    public int getMaxModeLevel() {
        return 5;
    }

    @Override
    public boolean isExtendedReproEnabled() {
        return this.extendedReproEnabled;
    }

    @Override
    public void setFullReproEnabled(boolean z) {
        this.fullReproEnabled = z;
    }

    /**
     * Device support is answered by the session recording setting.
     */
    @Override
    public boolean isDeviceSupported() {
        return ReportingUtils.isSessionRecordingEnabled();
    }
}
