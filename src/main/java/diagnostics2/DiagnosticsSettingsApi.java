/*
 * Contract for storing diagnostics availability and querying whether diagnostics are enabled.
 */
package diagnostics2;

public interface DiagnosticsSettingsApi {

    void setDiagnosticsAvailable(boolean enabled);

    boolean isDiagnosticsEnabled();

}
