package rating;

import Kc.G_2;
import Kc.s_2;

import Rc.j_2;

import preferences.PreferenceDelegates;

import logging.SdkLogger;

import xc.l_2;
import xc.m_2;

import org.json.JSONObject;

/**
 * Singleton whose three settings live in preferences, so values survive restarts.
 */
public final class RatingConfigImpl implements RatingConfig {
    public static final RatingConfigImpl INSTANCE;
    static final j_2[] delegatedProperties;
    private static final Nc.b_2 allowedIntervalBeforeRedirection;
    private static final Nc.b_2 customStoreRateApiEnabled;
    private static final Nc.b_2 ratingDialogDetection;

    static {
        RatingConfigImpl inappRatingConfig = new RatingConfigImpl();
        INSTANCE = inappRatingConfig;
        // Property references handed to the preference delegates
        j_2[] delegatedPropertyArr = {G_2.e(new s_2(RatingConfigImpl.class, "isEnabled", "isEnabled()Z", 0)),
                G_2.e(new s_2(RatingConfigImpl.class, "isCustomStoreRateApiEnabled", "isCustomStoreRateApiEnabled()Z", 0)),
                G_2.e(new s_2(RatingConfigImpl.class, "allowedIntervalBeforeRedirection", "getAllowedIntervalBeforeRedirection()J", 0))};
        delegatedProperties = delegatedPropertyArr;
        // The preference key differs from the property name; isEnabled reads this key.
        ratingDialogDetection = PreferenceDelegates.preference("rating_dialog_detection", Boolean.FALSE);
        customStoreRateApiEnabled = PreferenceDelegates.preference("custom_store_rate_api_enabled", Boolean.FALSE);
        // Defaults to 10000 when nothing is stored, matching the parse default below.
        allowedIntervalBeforeRedirection = PreferenceDelegates.preference("allowed_interval_before_redirection", 10000L);
    }

    private RatingConfigImpl() {
    }

    private void setCustomStoreRateApiEnabled(boolean enabled) {
        customStoreRateApiEnabled.b(this, delegatedProperties[1], enabled);
    }

    @Override
    public boolean isEnabled() {
        return (Boolean) ratingDialogDetection.a(this, delegatedProperties[0]);
    }

    public void setRatingDialogDetection(boolean enabled) {
        ratingDialogDetection.b(this, delegatedProperties[0], enabled);
    }

    @Override 
    public boolean isCustomStoreRateApiEnabled2() {
        return (Boolean) customStoreRateApiEnabled.a(this, delegatedProperties[1]);
    }

    @Override 
    public long getAllowedIntervalBeforeRedirection2() {
        return ((Number) allowedIntervalBeforeRedirection.a(this, delegatedProperties[2])).longValue();
    }

    public void setAllowedIntervalBeforeRedirection(long interval) {
        allowedIntervalBeforeRedirection.b(this, delegatedProperties[2], interval);
    }

    public void parseResponse(JSONObject responseJson) {
        Object result;
        // A parse failure is kept in the result and logged below
        try {
            l_2.a_2 companion = l_2.b;
            // A missing key makes optBoolean return false, turning the feature off.
            INSTANCE.setRatingDialogDetection(responseJson.optBoolean("rating_dialog_detection"));
            // The response key differs from the stored preference key.
            INSTANCE.setCustomStoreRateApiEnabled(responseJson.optBoolean("custom_store_rating_api"));
            // A missing key falls back to 10000, the same as the preference default.
            INSTANCE.setAllowedIntervalBeforeRedirection(responseJson.optLong("csr_interval_before_redirection", 10000L));
            result = l_2.b(xc.s_2.a);
        } catch (Throwable throwable) {
            l_2.a_2 companion2 = l_2.b;
            result = l_2.b(m_2.a(throwable));
        }
        Throwable exceptionOrNull = l_2.d(result);
        // Only the failure is logged; success needs no further action.
        if (exceptionOrNull != null) {
            SdkLogger.log("IBG-Core", "Error occurred while parsing rating_dialog_detection: " + exceptionOrNull.getMessage());
        }
    }
}
