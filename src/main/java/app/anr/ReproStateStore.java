package app.anr;

import app.config.SdkFacade;
import app.di3.ServiceProvider;

import com.instabug.library.ReportHandler;

import java.util.Map;

import logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Applies the SDK's settings to the ANR settings: the fetched features ("crashes.exit_info.enabled",
 * the ANRs read from the OS's exit records) and the app's repro-steps
 * mode for crash reports (key 6).
 */
public final class ReproStateStore {
    /** Applies the repro-steps modes the app set before the SDK started (the features' settings are kept as they come). */
    public void initialize() {
        ReportHandler reportHandler = SdkFacade.getInstance().getReportHandler();
        if (reportHandler != null) {
            applyModes(reportHandler.getModes());
        }
    }

    public void applyResponse(String features) {
        // With no features string, the settings stay as they are.
        if (features == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(features);
            JSONObject crashes = json.optJSONObject("crashes");
            JSONObject exitInfo = crashes != null ? crashes.optJSONObject("exit_info") : null;
            if (exitInfo != null) {
                // optBoolean gives false when "enabled" is missing or isn't a boolean. With no
                // "exit_info" at all, the setting is left unchanged.
                ServiceProvider.getConfigService().setAnrV2Available(exitInfo.optBoolean("enabled"));
            }
        } catch (JSONException e) {
            Logger.logError("Couldn't read the ANR settings of the features", e);
        }
    }

    public void applyModes(Map modes) {
        // Looks up the boxed Integer 6, so a map keyed otherwise yields null and nothing changes.
        // A value that isn't an Integer throws ClassCastException.
        Integer mode = modes == null ? null : (Integer) modes.get(6);
        if (mode != null) {
            // A mode above 0 turns repro steps on; 0 or below turns them off.
            ServiceProvider.getConfigService().setReproEnabled(mode > 0);
        }
    }
}
