package state;

/**
 * How the reporting screens ask for the report's extra fields.
 */
public final class ReportingState {
    private ReportingState() {
    }

    /**
     * Ranges from not asking for the extra fields to asking for them as required.
     */
    public enum Mode {
        DISABLED,
        ENABLED_WITH_OPTIONAL_FIELDS,
        ENABLED_WITH_REQUIRED_FIELDS
    }
}
