/*
 * Callbacks for counting request outcomes, clearing stored diagnostics and starting up.
 */
package app.networkdiagnostics;

public interface NetworkDiagnosticsListener {

    void onRequestFailed();

    void onRequestSucceeded();

    void clearCache();

    void onInit();

}
