package app.crash.report;

/** The ANR settings' values before the SDK's features set them. */
public final class AnrDefaults {
    public static final AnrDefaults INSTANCE = new AnrDefaults();

    private AnrDefaults() {
    }

    public boolean getDefaultAnrAvailable() {
        return true;
    }

    public boolean getDefaultAnrV2Available() {
        return true;
    }

    /**
     * Zero milliseconds, used as the default of last_early_anr_migration_millis in
     * CrashReportSettings.
     */
    public long getDefaultLastEarlyAnrMigrationMillis() {
        return 0L;
    }
}
