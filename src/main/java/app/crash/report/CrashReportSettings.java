package app.crash.report;

/** The crash and ANR settings' keys and defaults. */
public final class CrashReportSettings {
    public static final CrashReportSettings INSTANCE = new CrashReportSettings();

    private final Setting lastEarlyAnrMigration = new Setting("last_early_anr_migration_millis", AnrDefaults.INSTANCE.getDefaultLastEarlyAnrMigrationMillis());

    private CrashReportSettings() {
    }

    public Setting getLastEarlyAnrMigrationSetting() {
        return lastEarlyAnrMigration;
    }

    public static final class Setting {
        private final String key;
        private final Object defaultValue;

        Setting(String key, Object defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public String getKey() {
            return key;
        }

        public Object getDefaultValue() {
            return defaultValue;
        }
    }
}
