/*
 * Applies the "ui" → "webviews" JSON section to the WebView trace configuration. fromJson descends
 * two nested objects; if either level is null, it logs and resets all settings. When the section
 * exists, the "enabled" flag is written first, and the remaining limits are applied only when it
 * is true; otherwise the configuration is reset. Exceptions thrown while applying are caught and
 * reported as non-fatal errors.
 */
package app.obvazo.config;

import app.config2.InstabugLog;
import app.prefs.JsonRestorable;

import logging.Logger;

import attachments.AttachmentRegistry;

import util.ExceptionUtilsKt;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.ResultKt;
import inline.KotlinResult;
import kotlin.Result;

public final class WebViewTraceConfigParser implements JsonRestorable {
    private final WebViewTraceConfig configProvider;

    public WebViewTraceConfigParser(WebViewTraceConfig configurationProvider) {
        this.configProvider = configurationProvider;
    }

    private final void applyWebViewsConfig(JSONObject data) {
        // A missing "enabled" key counts as false, which leads to the reset below.
        boolean enabled = data.optBoolean("enabled", false);
        this.configProvider.setFeatureEnabled(enabled);
        if (enabled) {
            applyTraceSettings(data);
        } else {
            // Resetting also clears the feature flag written just above.
            clear();
        }
    }

    private final void applyTraceSettings(JSONObject data) {
        WebViewTraceConfig config = this.configProvider;
        // Each fallback equals the constructor default in the implementation, so absent keys give
        // the same values a reset would; partial_percentage is read as a double and narrowed to
        // float.
        config.setRequestLimit(data.optInt("limit_per_request", 200));
        config.setStoreLimit(data.optInt("store_limit", 1000));
        config.setMaxCallbackThresholdMs(data.optInt("max_callback_threshold_ms", 2000));
        config.setPartialViewEnabled(data.optBoolean("partial_enabled", false));
        config.setPartialViewPercentage((float) data.optDouble("partial_percentage", 0.75d));
    }

    @Override
    public void clear() {
        this.configProvider.resetToDefaults();
    }

    @Override
    public void fromJson(JSONObject rawConfig) {
        if (rawConfig != null) {
            JSONObject parsedConfig = rawConfig.optJSONObject("ui");
            if (parsedConfig != null) {
                JSONObject apmSection = parsedConfig.optJSONObject("webviews");
                if (apmSection != null) {
                    Throwable exception;
                    Object result;
                    // Failures while applying the section are reported as non-fatal errors
                    try {
                        Result.Companion resultCompanion = Result.Companion;
                        applyWebViewsConfig(apmSection);
                        result = KotlinResult.wrap(Unit.INSTANCE);
                    } catch (Throwable th) {
                        Result.Companion resultCompanion2 = Result.Companion;
                        result = KotlinResult.wrap(ResultKt.createFailure(th));
                    }
                    exception = KotlinResult.d(result);
                    // A failure ends here after being attached and logged; any settings written
                    // before the throw are kept, with no reset.
                    if (exception != null) {
                        String nonfatalErrorMessage = ExceptionUtilsKt.combineMessage(null, exception);
                        AttachmentRegistry.attachException(exception, nonfatalErrorMessage);
                        InstabugLog.error("IBG-Core", nonfatalErrorMessage, exception);
                    }
                    KotlinResult.box(result);
                    // Returning here skips the parse-error path, which applies only when the
                    // section is missing.
                    return;
                }
            }
        }
        reportParseError();
    }

    private final void reportParseError() {
        Logger.getLogger().i("Can't parse WebViews configurations, object is null.");
        clear();
    }
}
