package app.repro;

/**
 Enum class to represent all possible repro steps modes.
 */
public enum RensaFenMode {
    /**
     * Disabled Repro Steps Mode.
     */
    DISABLED,
    /**
     * Enabled Repro Steps Mode with required fields.
     */
    ENABLED_WITH_REQUIRED_FIELDS,
    /**
     * Enabled Repro Steps Mode with optional fields.
     */
    ENABLED_WITH_OPTIONAL_FIELDS
}
