package modules;

/**
 * Start-up of the SDK's modules, as the schema steps reach it.
 */
public abstract class ModuleInitializer {

    /**
     * Called by the version 9 step between dropping and recreating terminations_table. What the
     * modules redo there is not known from the callers, so it does nothing yet.
     */
    public static void initialize() {
    }
}
