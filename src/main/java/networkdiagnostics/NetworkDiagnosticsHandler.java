package networkdiagnostics;


import kotlin.jvm.internal.Intrinsics;
import app.services.ServiceLocator;

import org.json.JSONObject;

/**
 * Applies the server's network-diagnostics switch to local logging and scheduling.
 */
public final class NetworkDiagnosticsHandler implements ResponseHandler {
    @Override // networkdiagnostics.ResponseHandler
    public void handleResponse(JSONObject response) {
        Intrinsics.checkNotNullParameter(response, "response");
        // A missing field counts as disabled.
        boolean zOptBoolean = response.optBoolean("network_diagnostics_callback", false);
        ServiceLocator.createLogSink().setEnabled(zOptBoolean);
        // When enabled, only the log sink changes and the counts kept so far stay.
        if (zOptBoolean) {
            return;
        }
        // When disabled, the counts kept so far are also dropped.
        ServiceLocator.getSessionScheduler().clearCache();
    }
}
