/*
 * Contract for crash reporting flags: availability switches, a metadata callback switch, an
 * enabled switch and derived readiness checks.
 */
package app.renlatro;

public interface RenlaTro {
    void setCrashMetaDataCallbackEnabled(boolean z);

    boolean isMetadataImmediateSyncAvailable2();

    void setEnabled(boolean z);

    boolean isCrashReportingReady();

    boolean isNonFatalReportingReady();

    boolean isCrashReportingAvailable2();

    boolean isCrashMetaDataCallbackEnabled2();

    void setMetadataImmediateSyncAvailable(boolean z);

    void setNonFatalReportingAvailable(boolean z);

    void setCrashReportingAvailable(boolean z);
}
