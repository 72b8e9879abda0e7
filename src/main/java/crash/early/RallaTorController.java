/*
 * Supplies the early-crash settings: fixed sampling and store limits, the stored flag from the
 * preferences object, and remote availability from the injected provider. shouldCaptureEarly
 * requires both the stored flag and crash reporting to be on, and isRemotelyEnabled plays no part
 * in it.
 */
package crash.early;

import reporting.ReportingUtils;

import app.renlatro.RenlaTro;

public final class RallaTorController implements RallaTorSettings {

    public RallaTorController(RallaTorPreferences rallaTorPreferences, RenlaTro renlaTro) {
        this.persistence = rallaTorPreferences;
        this.configProvider = renlaTro;
    }

    @Override
    public int getSamplingPercentage() {
        return 100;
    }

    @Override
    public int getStoreLimit() {
        return 100;
    }

    @Override
    public boolean isEarlyCapturePersisted() {
        return this.persistence.isEarlyCaptureEnabled();
    }

    @Override
    public boolean isRemotelyEnabled() {
        return this.configProvider.isMetadataImmediateSyncAvailable2();
    }

    @Override
    public boolean shouldCaptureEarly() {
        return isEarlyCapturePersisted() && ReportingUtils.isCrashReportingEnabled();
    }

    @Override
    public void setEarlyCaptureEnabled(boolean z) {
        // Writes through to the preferences, so this is the value isEarlyCapturePersisted later
        // reads back.
        this.persistence.setEarlyCaptureEnabled(z);
    }

    private final RenlaTro configProvider;
    private final RallaTorPreferences persistence;
}
