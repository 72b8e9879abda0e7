/*
 * Reads a JSON configuration string and, when it holds a crashes.exit_info object, passes that
 * object's enabled flag to setDiagnosticsAvailable on Dependencies.diagnosticsSettings(). Parsing
 * runs inside try/catch, so malformed JSON or any other Throwable becomes a failure result that is
 * handed to Logger.logOnFailure instead of being thrown. onParams delegates to
 * ReproStateHandlerHelper.applyModes, and reset does nothing.
 */
package diagnostics2;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import repro.config2.ReproStateHandler;

import java.util.Map;

import org.json.JSONObject;

import app.dependencies.Dependencies;
import logging.Logger;

public final class CrashDiagnosticsHandler implements ReproStateHandler {

    private void applyEnabledState(boolean enabled) {
        Dependencies.diagnosticsSettings().setDiagnosticsAvailable(enabled);
    }

    @Override
    public void onParams(Map map) {
        ReproStateHandler.ReproStateHandlerHelper.applyModes(this, map);
    }

    @Override
    public void onConfigurationsReceived(String config) {
        // A null configuration skips parsing and logging entirely.
        if (config != null) {
            Object result;
            try {
                Result.Companion companion = Result.Companion;
                JSONObject diagnostics = new JSONObject(config);
                JSONObject crashes = diagnostics.optJSONObject("crashes");
                // A missing crashes or exit_info object leaves the stored flag unchanged.
                if (crashes != null) {
                    JSONObject exitInfo = crashes.optJSONObject("exit_info");
                    if (exitInfo != null) {
                        // optBoolean yields false when the key is absent or not a boolean, so an
                        // exit_info object without enabled turns diagnostics availability off.
                        boolean enabled = exitInfo.optBoolean("enabled");
                        applyEnabledState(enabled);
                    }
                }
                result = KotlinResult.b(Unit.INSTANCE);
            } catch (Throwable th) {
                Result.Companion companion = Result.Companion;
                result = KotlinResult.b(ResultKt.createFailure(th));
            }
            Logger.logOnFailure(result, "Something went wrong parsing crash diagnostics response", false, 2, null);
        }

    }

    @Override
    public void reset() {
    }
}
