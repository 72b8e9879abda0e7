/*
 * Singleton that backs RatingConfig with three persisted preferences and refreshes them from a
 * JSON response. The static block builds the instance, the property references and the delegates.
 * Each getter and setter passes its delegate the matching reference from delegatedProperties, so
 * the array order (enabled, custom store API, interval) must match the indices used below.
 * parseResponse writes all three values through the setters and logs any failure instead of
 * rethrowing it.
 */
package rating;

import app.config2.InstabugLog;

import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import prefs.PreferenceDelegates;

import org.json.JSONObject;

public final class RatingConfigImpl implements RatingConfig {
    public static final RatingConfigImpl INSTANCE;
    /**
     * Indices 0, 1 and 2 are used by the enabled, custom store API and interval accessors
     * respectively.
     */
    static final KProperty[] delegatedProperties;
    private static final ReadWriteProperty allowedIntervalBeforeRedirection;
    private static final ReadWriteProperty customStoreRateApiEnabled;
    private static final ReadWriteProperty ratingDialogDetection;

    static {
        RatingConfigImpl inappRatingConfig = new RatingConfigImpl();
        INSTANCE = inappRatingConfig;
        // Property references handed to the preference delegates
        KProperty[] delegatedPropertyArr = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(RatingConfigImpl.class, "isEnabled", "isEnabled()Z", 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(RatingConfigImpl.class, "isCustomStoreRateApiEnabled", "isCustomStoreRateApiEnabled()Z", 0)),
                Reflection.mutableProperty1(new MutablePropertyReference1Impl(RatingConfigImpl.class, "allowedIntervalBeforeRedirection", "getAllowedIntervalBeforeRedirection()J", 0))};
        delegatedProperties = delegatedPropertyArr;
        // The delegates are given defaults of false, false and 10000.
        ratingDialogDetection = PreferenceDelegates.preference("rating_dialog_detection", Boolean.FALSE);
        customStoreRateApiEnabled = PreferenceDelegates.preference("custom_store_rate_api_enabled", Boolean.FALSE);
        allowedIntervalBeforeRedirection = PreferenceDelegates.preference("allowed_interval_before_redirection", 10000L);
    }

    private RatingConfigImpl() {
    }

    /**
     * Private, so within this class only parseResponse changes this flag.
     */
    private void setCustomStoreRateApiEnabled(boolean enabled) {
        customStoreRateApiEnabled.setValue(this, delegatedProperties[1], enabled);
    }

    @Override
    public boolean isEnabled() {
        // The enabled flag is stored under the rating_dialog_detection key, and the Boolean cast
        // unboxes the delegate's value.
        return (Boolean) ratingDialogDetection.getValue(this, delegatedProperties[0]);
    }

    public void setRatingDialogDetection(boolean enabled) {
        ratingDialogDetection.setValue(this, delegatedProperties[0], enabled);
    }

    @Override 
    public boolean isCustomStoreRateApiEnabled() {
        return (Boolean) customStoreRateApiEnabled.getValue(this, delegatedProperties[1]);
    }

    @Override 
    public long getAllowedIntervalBeforeRedirection() {
        // Cast to Number rather than Long, so longValue() works for any boxed numeric type the
        // delegate returns.
        return ((Number) allowedIntervalBeforeRedirection.getValue(this, delegatedProperties[2])).longValue();
    }

    public void setAllowedIntervalBeforeRedirection(long interval) {
        allowedIntervalBeforeRedirection.setValue(this, delegatedProperties[2], interval);
    }

    /**
     * optBoolean yields false for an absent key, so a response without either flag turns that flag
     * off, while a missing interval falls back to 10000. The JSON key custom_store_rating_api
     * differs from the stored key custom_store_rate_api_enabled.
     */
    public void parseResponse(JSONObject responseJson) {
        Object result;
        // A parse failure is kept in the result and logged below
        try {
            INSTANCE.setRatingDialogDetection(responseJson.optBoolean("rating_dialog_detection"));
            INSTANCE.setCustomStoreRateApiEnabled(responseJson.optBoolean("custom_store_rating_api"));
            // If a later step throws, the values written by the earlier setters stay stored.
            INSTANCE.setAllowedIntervalBeforeRedirection(responseJson.optLong("csr_interval_before_redirection", 10000L));
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable throwable) {
                        result = KotlinResult.b(ResultKt.createFailure(throwable));
        }
        Throwable exceptionOrNull = KotlinResult.d(result);
        if (exceptionOrNull != null) {
            // Logged under the IBG-Core tag, and the message names rating_dialog_detection
            // whichever step failed.
            InstabugLog.log("IBG-Core", "Error occurred while parsing rating_dialog_detection: " + exceptionOrNull.getMessage());
        }
    }
}
