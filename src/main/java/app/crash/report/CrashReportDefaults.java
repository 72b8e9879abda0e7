/*
 * Gives the crash settings' starting values from one shared instance: crash reporting, non-fatal
 * reporting and immediate metadata sync are on, and the metadata callback is off.
 */
package app.crash.report;

/** The crash settings' values before the SDK's features set them. */
public final class CrashReportDefaults {
    public static final CrashReportDefaults INSTANCE = new CrashReportDefaults();

    private CrashReportDefaults() {
    }

    public boolean getCrashReportingDefault() {
        return true;
    }

    public boolean getCrashMetaDataCallbackDefault() {
        return false;
    }

    public boolean getNonFatalReportingDefault() {
        return true;
    }

    public boolean getMetadataImmediateSyncDefault() {
        return true;
    }
}
