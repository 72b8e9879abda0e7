/*
 * Records when the custom rating dialog was shown. When later asked to apply a rating mode, it
 * adds a "csr" field to the dialog JSON: 2 once the allowed interval since that time has passed,
 * and 1 before. Writes and resets of the shown time run on the given executor, while
 * applyRatingMode reads it on the caller's thread.
 */
package rating.dialog;

import appdata.AppDataProvider;

import eventbus.EventBus;

import app.config2.InstabugLog;

import rating.RatingConfig;
import rating.RatingState;

import attachments.AttachmentRegistry;

import util.ExceptionUtilsKt;
import util.Logger;

import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class RatingDialogManager implements RatingDialogHandler {
    private final Executor executor;

    private final AppDataProvider appDataProvider;
    private final RatingState sessionConfigs;
    private final RatingConfig rateConfigs;
    /**
     * Null until a display is recorded, and null again after a reset. While it is null,
     * applyRatingMode returns the data unchanged.
     */
    private Long lastShownTime;

    public RatingDialogManager(
            AppDataProvider appDataProvider,
            RatingConfig rateDetectionConfigurations,
            RatingState sessionConfigurations,
            Executor executor
    ) {
            this.appDataProvider = appDataProvider;
            this.rateConfigs = rateDetectionConfigurations;
            this.sessionConfigs = sessionConfigurations;
            this.executor = executor;
    }

    // Adds the custom store rate mode ("csr") to the dialog data; keeps the original data on failure
    private String addCustomStoreRateMode(String data, int innerRatingMode) {
        try {
            // A null data string starts from an empty object, so the result is just {"csr":mode}.
            JSONObject jsonObject = data != null ? new JSONObject(data) : null;
            JSONObject orEmptyJson = orEmptyJson(jsonObject);
            orEmptyJson.put("csr", innerRatingMode);
            return orEmptyJson.toString();
        } catch (Throwable th) {
            String combineMessage = ExceptionUtilsKt.combineMessage("Something Went Wrong While adding Custom Store Rate Mode in Rating Dialog Data", th);
            AttachmentRegistry.reportError(th, combineMessage);
            InstabugLog.error("IBG-Core", combineMessage, th);
            // On any failure, including data that isn't a JSON object, the error is reported and
            // logged, and the input is returned unchanged.
            return data;
        }
    }

    private JSONObject orEmptyJson(JSONObject thisRef) {
        return thisRef == null ? new JSONObject() : thisRef;
    }

    @Override
    public void resetRatingDialog() {
        executor.execute(() -> clearShownTime(this));

    }

    @Override
    public void markRatingDialogShown(long timestampUs) {
        // The update is queued rather than run here, so a call to applyRatingMode right after this
        // one may still see the earlier time.
        executor.execute(() -> recordShownTime(this, timestampUs));

    }

    @Override
    public String applyRatingMode(long timestampMicros, String data) {
        if (lastShownTime != null && canShowRatingDialog()) {
            int ratingMode = getRatingMode(timestampMicros);
            String customStoreRateMode = addCustomStoreRateMode(data, ratingMode);
            if (customStoreRateMode != null) {
                data = customStoreRateMode;
            }
        }

        return data;
    }

    private boolean isRatingDue(long timestampMicros) {
        // Example: shown at 1_000_000 and asked at 4_000_000 with an allowed interval of
        // 2_000_000. The gap of 3_000_000 is greater, so the mode is 2, while a gap exactly equal
        // to the interval gives 1. The interval is compared in the same unit as the timestamps.
        long intervalMicros = timestampMicros - (lastShownTime != null ? lastShownTime : 0L);
        return intervalMicros > rateConfigs.getAllowedIntervalBeforeRedirection();
    }

    private int getRatingMode(long timestampMicros) {
        return isRatingDue(timestampMicros) ? 2 : 1;
    }

    private boolean canShowRatingDialog() {
        return sessionConfigs.isRatingEnabled() && rateConfigs.isEnabled() && rateConfigs.isCustomStoreRateApiEnabled();
    }

    private static final void clearShownTime(RatingDialogManager thisObj) {
        thisObj.lastShownTime = null;
    }

    /**
     * The time is stored only when the dialog may be shown, the app data provider is ready and a
     * current session exists. Otherwise the previous value is kept.
     */
    private static final void recordShownTime(RatingDialogManager thisObj, long timestampUs) {
        RatingDialogManager manager;

        if (!thisObj.canShowRatingDialog()) {
            manager = null;
        } else {
            manager = thisObj;
        }

        if (manager != null) {
            manager = thisObj.appDataProvider.isReady() ? thisObj : null;
            if (manager != null) {

                manager = EventBus.instance.getCurrentSession() == null ? null : thisObj;
                if (manager != null) {
                    thisObj.lastShownTime = timestampUs;
                    Logger.log("Custom Ratting Dialog API is invoked at " + timestampUs);
                }
            }
        }
    }
}
