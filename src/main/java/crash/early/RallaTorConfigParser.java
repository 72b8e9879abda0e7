/*
 * Reads the early-capture flag from a JSON configuration string and stores it through the settings
 * object given at construction. A null string leaves the setting unchanged, and a parsing error
 * becomes a Kotlin failure value rather than being thrown.
 */
package crash.early;

import repro.config2.ReproStateHandler;

import java.util.Map;

import org.json.JSONObject;

import logging.Logger;

import kotlin.ResultKt;

public final class RallaTorConfigParser implements ReproStateHandler {

    public RallaTorConfigParser(RallaTorSettings rallaTorSettings) {
        this.settings = rallaTorSettings;
    }

    @Override
    public void applyModes(Map map) {
        ReproStateHandler.ReproStateHandlerHelper.applyModes(this, map);
    }

    @Override
    public void onConfigurationsReceived(String str) {
        Object value;
        try {
            if (str == null) {
                value = null;
            } else {
                // optBoolean falls back to false when the key is absent or not readable as a
                // boolean, so such a config turns early capture off.
                boolean booleanValue = new JSONObject(str).optBoolean("an_crash_early_capture", false);
                this.settings.setEarlyCaptureEnabled(booleanValue);
                value = Boolean.valueOf(booleanValue);
            }
        } catch (Throwable th) {
            value = ResultKt.createFailure(th);
        }
        // Logs the failure, if any, carried by the result value
        Logger.logIfFailure(value, "Error while parsing early crashes config", false, 2, null);
    }

    @Override
    public void reset() {
    }

    private final RallaTorSettings settings;
}
