/*
 * Describes three crash settings as key and default pairs held by one shared instance. The early
 * ANR migration time takes its default from AnrDefaults (0L), and fatal hangs default to available
 * with a sensitivity of 2000.
 */
package app.crash.report;

/** The crash, ANR and fatal hangs settings' keys and defaults. */
public final class CrashReportSettings {
    public static final CrashReportSettings INSTANCE = new CrashReportSettings();

    private final Setting lastEarlyAnrMigration = new Setting("last_early_anr_migration_millis", AnrDefaults.INSTANCE.getDefaultLastEarlyAnrMigrationMillis());

    private final Setting fatalHangsAvailable = new Setting("fatal_hangs_available", true);
    /**
     * The default is a Long (2000L), so code that casts getDefaultValue() must cast to Long, not
     * Integer.
     */
    private final Setting fatalHangsSensitivity = new Setting("fatal_hangs_sensitivity", 2000L);

    private CrashReportSettings() {
    }

    public Setting getFatalHangsAvailableSpec() {
        return fatalHangsAvailable;
    }

    public Setting getFatalHangsSensitivitySpec() {
        return fatalHangsSensitivity;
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
