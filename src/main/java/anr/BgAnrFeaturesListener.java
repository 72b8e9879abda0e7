/*
 * Applies the background ANR switch from a remote configuration response to the feature state. The
 * value is read from crashes.bg_anr in the JSON. When the string, the crashes object or the key is
 * missing, nothing changes. Any parsing error is caught, registered with its combined message and
 * logged rather than propagated.
 */
package anr;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import app.config2.InstabugLog;

import attachments.AttachmentRegistry;

import util.ExceptionUtilsKt;

import java.util.Map;

import org.json.JSONObject;

import repro.config2.ReproStateHandler;

public final class BgAnrFeaturesListener implements ReproStateHandler {
    private final FeatureState configProvider;

    public BgAnrFeaturesListener(FeatureState provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        this.configProvider = provider;
    }

    @Override
    public void onFeatureMapReceived(Map map) {
        // Feature maps are handled by the interface default, not by this class.
        ReproStateHandler.DefaultImpls.onFeatureMapReceived(this, map);
    }

    @Override
    public void onConfigurationsReceived(String responseString) {
        Object objWrap;
        try {
            Result.Companion companion = Result.Companion;
            Unit emptyResult;
            if (responseString != null) {
                JSONObject jSONObject = new JSONObject(responseString).optJSONObject("crashes");
                if (jSONObject == null) {
                    emptyResult = null;
                } else {
                    // Only a present bg_anr key leads to setEnabled, so an absent key keeps the
                    // stored flag instead of resetting it to false.
                    if (!jSONObject.has("bg_anr")) {
                        jSONObject = null;
                    }
                    if (jSONObject == null) {
                        emptyResult = null;
                    } else {
                        // optBoolean gives false for anything other than a boolean or a "true"
                        // string; for example {"crashes":{"bg_anr":1}} disables the feature.
                        boolean bgAnrEnabled = jSONObject.optBoolean("bg_anr");
                        this.configProvider.setEnabled(bgAnrEnabled);
                        emptyResult = Unit.INSTANCE;
                    }
                }
            } else {
                emptyResult = null;
            }
            // Success and failure are wrapped the same way, so the single exception check below
            // covers both.
            objWrap = KotlinResult.b(emptyResult);
        } catch (Throwable th) {
            Result.Companion companion = Result.Companion;
            objWrap = KotlinResult.b(ResultKt.createFailure(th));
        }
        // Null on success, including the cases that changed nothing.
        Throwable throwableExceptionOrNull = KotlinResult.d(objWrap);
        if (throwableExceptionOrNull != null) {
            String strCombineMessage = ExceptionUtilsKt.combineMessage("Something went wrong while parsing BG ANRs configurations from features response", throwableExceptionOrNull);
            AttachmentRegistry.register(throwableExceptionOrNull, strCombineMessage);
            InstabugLog.error("IBG-CR", strCombineMessage, throwableExceptionOrNull);
        }
    }

    /**
     * Leaves the stored flag as it is.
     */
    @Override
    public void reset() {
    }
}
