package schema;

/**
 * The app flows' tables (apm_flow and its attributes).
 */
public final class AppFlowTables {
    public static final AppFlowTables INSTANCE = new AppFlowTables();

    private AppFlowTables() {
    }

    /** Removes every flow; the attributes go with them (ON DELETE CASCADE). */
    public String deleteStatement() {
        // Only the statement text is built here. The caller runs it.
        return "DELETE FROM apm_flow";
    }
}
