/*
 * Stores feature flags in the features_flags database table and serves them through
 * FeatureFlagsSource. Every operation checks the DatabaseHelper for null first and does nothing
 * when it is absent: clear deletes nothing, trimming reports 0 and reading returns an empty list.
 * Trimming keeps the rows with the highest ids and deletes the rest. Reading caps the row count at
 * the configured flags ratio times the session traffic.
 */
package app.featureflags;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import database.DatabaseHelper;
import database.EncryptedCursor;
import database.EncryptedValue;

import util.ResultLoggingKt;

import java.util.ArrayList;
import java.util.List;



import sdk.SdkContext;

import kotlin.math.MathKt;

import featureflags2.FeatureFlag;

import app.diagnostics2.DiagnosticsLogger;

public final class DatabaseFeatureFlagsSource implements FeatureFlagsSource {

    private final DatabaseHelper database;

    public DatabaseFeatureFlagsSource(DatabaseHelper database) {
        this.database = database;
    }

    @Override
    public void clear() {
        if (database != null) {
            // A null selection and null arguments delete every row in the table.
            database.delete("features_flags", null, null);
        }
    }

    @Override
    public int trimFeatureFlags(int limit) {
        int numberOfFeatures = 0;
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            // The subquery orders ids newest first and skips the first `limit` rows through
            // OFFSET. For example, with ids 1 to 10 and limit 3, ids 10, 9 and 8 are kept, ids 1
            // to 7 are deleted, and 7 is returned.
            String DELETE_FEATURE_FLAGS_OF_INDEX = "features_flags_id IN (" +
                    "SELECT features_flags_id \nFROM features_flags\nORDER BY features_flags_id DESC LIMIT ? OFFSET ?"
                    +
                    ')';
            // A LIMIT of -1 removes the row limit, so every flag after the newest ones is deleted
            EncryptedValue minValue = new EncryptedValue(String.valueOf(-1), true);
            EncryptedValue maxLimit = new EncryptedValue(String.valueOf(limit), true);
            // Order matters here: the first value binds to LIMIT and the second to OFFSET.
            List args = CollectionsKt.listOf(minValue, maxLimit);

            if (database != null) {
                numberOfFeatures = database.delete(
                        "features_flags",
                        DELETE_FEATURE_FLAGS_OF_INDEX,
                        args);
            }
            result = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable throwable) {
            Result.Companion companion = Result.Companion;
            // Any failure, including one from the delete itself, is captured as a failed Result
            // instead of propagating, so numberOfFeatures stays 0.
            result = KotlinResult.b(ResultKt.createFailure(throwable));
        }

        // The outcome is handed to the failure logger under the IBG-Core tag, and the method still
        // returns normally.
        ResultLoggingKt.logFailure$default(result,
                "Delete features flags from DataBase when reached limit failed",
                false,
                "IBG-Core",
                2,
                null);

        return numberOfFeatures;
    }

    @Override
    public List getFeatureFlags(float currentSessionTraffic) {
        List featureFlagList = new ArrayList();
        // The row cap is the configured ratio times the session traffic, rounded to an int. For
        // example, ratio 0.3 and traffic 10 give 3.
        int maxCacheSize = MathKt.roundToInt(
                SdkContext.getConfig().getFeatureFlagsRatio() * currentSessionTraffic);
        EncryptedCursor cursor = null;
        try {
            try {
                if (database != null) {
                    // The cap is passed as the query LIMIT. With no ORDER BY, the database decides
                    // which rows come back.
                    cursor = database.query(
                            "features_flags",
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            String.valueOf(maxCacheSize));
                }
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String featureFlagKey = cursor.getString(
                                cursor.getColumnIndexOrThrow(
                                        "features_flags_key"));
                        String featureFlagValue = cursor.getString(
                                cursor.getColumnIndexOrThrow(
                                        "features_flags_value"));
                        FeatureFlag featureFlag = new FeatureFlag(
                                featureFlagKey,
                                featureFlagValue);
                        featureFlagList.add(featureFlag);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                // Read errors are reported rather than thrown, so flags collected before the
                // failure are still returned.
                DiagnosticsLogger.reportErrorWithTag(
                        e,
                        "Error while getting Features flags from DB:  " + e.getMessage(),
                        "IBG-Core");
            }
        } finally {
            // Closing in finally releases the cursor on both success and error.
            if (cursor != null) {
                cursor.close();
            }
        }

        return featureFlagList;
    }

}
