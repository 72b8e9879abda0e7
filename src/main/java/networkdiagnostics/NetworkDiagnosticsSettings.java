/*
 * Contract for reading and writing whether network diagnostics are enabled.
 */
package networkdiagnostics;

public interface NetworkDiagnosticsSettings {
    void setEnabled(boolean enabled);

    boolean isEnabled();
}
