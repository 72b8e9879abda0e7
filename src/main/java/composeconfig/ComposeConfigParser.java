/*
 * Restores compose span settings from a JSON payload into a ComposeConfigurationProvider. fromJson
 * looks for a "composables" object. When the key is absent, the provider is reset. When it is
 * present, its "enabled" flag is stored, and if that flag is true the layout flag and both limits
 * are copied; otherwise the provider is reset. Any Throwable raised while parsing is caught and
 * reported as a non-fatal rather than rethrown.
 */
package composeconfig;

import Kc.Intrinsics;

import apmlog.ApmLogger;

import attachments.AttachmentRegistry;

import common.CoreLogger;

import util.ExceptionUtilsKt;

import org.json.JSONObject;

import prefs.JsonRestorable;

import xc.Result;
import xc.ResultKt;
import xc.Unit;

public final class ComposeConfigParser implements JsonRestorable {
    private final ComposeConfigurationProvider configurationProvider;

    public ComposeConfigParser(ComposeConfigurationProvider composeConfigurationProvider) {
        Intrinsics.f(composeConfigurationProvider, "composeConfigurationProvider");
        this.configurationProvider = composeConfigurationProvider;
    }

    private final void handleNullConfig() {
        ApmLogger.log("Can't parse compose spans configurations, object is null.");
        clear();
    }

    private final void applyConfiguration(JSONObject jSONObject) {
        // Missing keys fall back to true, 200 and 1000, the same defaults ComposeConfiguration
        // registers for these preferences.
        this.configurationProvider.setComposeCustomLayoutBEEnabled(jSONObject.optBoolean("custom_ibg_compose_layout_enabled", true));
        this.configurationProvider.setRequestLimit(jSONObject.optInt("limit_per_request", 200));
        this.configurationProvider.setStoreLimit(jSONObject.optInt("store_limit", 1000));
    }

    private final void parseComposables(JSONObject jSONObject) {
        JSONObject optJSONObject = jSONObject.optJSONObject("composables");
        // If "composables" exists but is not a JSON object, this is null and nothing changes,
        // unlike a missing key, which resets.
        if (optJSONObject != null) {
            // A missing "enabled" reads as false, so {"composables":{}} stores false and then
            // reset clears every preference, including the flag just written.
            boolean optBoolean = optJSONObject.optBoolean("enabled", false);
            this.configurationProvider.setFeatureEnabled(optBoolean);
            if (optBoolean) {
                applyConfiguration(optJSONObject);
            } else {
                clear();
            }
        }
    }

    @Override
    public void fromJson(JSONObject jSONObject) {
        // A null argument is ignored and does not reset the provider.
        if (jSONObject != null) {
            Object hVarB;
            try {
                Result.Companion resultCompanion = Result.Companion;
                if (jSONObject.has("composables")) {
                    parseComposables(jSONObject);
                } else {
                    handleNullConfig();
                }
                hVarB = Result.b(Unit.INSTANCE);
            } catch (Throwable th) {
                Result.Companion resultCompanion2 = Result.Companion;
                hVarB = Result.b(ResultKt.createFailure(th));
            }
            Throwable thD = Result.d(hVarB);
            if (thD != null) {
                String strCombineMessage = ExceptionUtilsKt.combineMessage(null, thD);
                AttachmentRegistry.reportNonFatal(thD, strCombineMessage);
                CoreLogger.logError("IBG-Core", strCombineMessage, thD);
            }
            Result.a(hVarB);
        }
    }

    @Override
    public void clear() {
        this.configurationProvider.reset();
    }
}
