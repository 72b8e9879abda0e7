/*
 * Parses the fetched features string and, only when it carries a "crash_reporting" key, passes
 * that flag to the crash settings; a null or unparseable string leaves the setting unchanged.
 */
package app.renlatro;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import providers.ServiceProvider;

import repro.config2.ReproStateHandler;

/** Applies the fetched features' "crash_reporting" to the crash settings. */
public final class DefaultReproStateHandler implements ReproStateHandler {
    @Override
    public void onConfigurationsReceived(String features) {
        if (features == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(features);
            if (json.has("crash_reporting")) {
                // optBoolean gives false for values that are neither true nor "true".
                ServiceProvider.getSessionHandler().setCrashReportingAvailable(json.optBoolean("crash_reporting"));
            }
        } catch (JSONException e) {
            Logger.logError("Couldn't read the crash settings of the features", e);
        }
    }
}
