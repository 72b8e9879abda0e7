/*
 * Keeps a per-session snapshot of feature flags in session_features_flags_table and reads
 * snapshots back for a list of sessions. persistSessionFeatureFlags takes the current flags from
 * the FeatureFlagService and serializes each with FeatureFlagMapper. It inserts them under the
 * session serial, or deletes that session's row when there is nothing to store.
 * fetchSessionFeatureFlags builds its selection through SessionSerialQueries and maps the cursor
 * with FeatureFlagMapper. Both paths catch every Throwable and log it with the stack trace
 * attached instead of rethrowing it.
 */
package selvito;


import app.config2.InstabugLog;
import app.featureflags2.FeatureFlagService;

import database.ContentValuesBuilder;
import database.DatabaseHelper;
import database.EncryptedCursor;
import database.EncryptedValue;
import database.SqlExtensionsKt;

import attachments.AttachmentRegistry;

import featureflags2.FeatureFlag;

import flagmapping.FeatureFlagMapper;

import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import util.ExceptionUtilsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class SessionFeatureFlagsStore implements SessionFeatureFlagsSource {
    private final FeatureFlagService featureFlagsManager;
    private final DatabaseHelper database;

    public SessionFeatureFlagsStore(FeatureFlagService featureFlagsManager, DatabaseHelper database) {
        Intrinsics.checkNotNullParameter(featureFlagsManager, "featureFlagsManager");
        Intrinsics.checkNotNullParameter(database, "database");
        this.featureFlagsManager = featureFlagsManager;
        this.database = database;
    }

    /**
     * Returns the mapped flags for the given serials. A query error, a mapping error or a null
     * cursor each yield an empty map, never null.
     */
    @Override
    public Map fetchSessionFeatureFlags(List sessionsSerials) {
        Intrinsics.checkNotNullParameter(sessionsSerials, "sessionsSerials");
        Object dataFeatureFlag;
        DatabaseHelper databaseHelper = this.database;
        try {
            // The selection string and its bound values arrive as one pair from
            // SessionSerialQueries, with one placeholder per serial.
            EncryptedCursor encryptedCursor = SqlExtensionsKt.queryTable$default(databaseHelper, "session_features_flags_table", null, null, null, null, null, SessionSerialQueries.sessionSerialsSelection(sessionsSerials), 62, null);
            dataFeatureFlag = KotlinResult.b(encryptedCursor != null ? FeatureFlagMapper.fromCursor(encryptedCursor) : null);
        } catch (Throwable th) {
            // Catching here also covers failures inside FeatureFlagMapper.fromCursor, so they
            // reach the same logging as query errors.
            dataFeatureFlag = KotlinResult.b(ResultKt.createFailure(th));
        }
        Throwable exceptionOrNull = KotlinResult.d(dataFeatureFlag);
        if (exceptionOrNull != null) {
            String str = ExceptionUtilsKt.combineMessage("Something went wrong while querying features flags", exceptionOrNull);
            AttachmentRegistry.attachStackTrace(exceptionOrNull, str);
            InstabugLog.error("IBG-Core", str, exceptionOrNull);
        }
        Map featureFlagsMap = (Map) (!KotlinResult.g(dataFeatureFlag) ? dataFeatureFlag : null);
        return featureFlagsMap == null ? MapsKt.emptyMap() : featureFlagsMap;
    }

    @Override
    public void persistSessionFeatureFlags(long sessionSerial) {
        Collection featureFlags = this.featureFlagsManager.getFeatures(1.0f);
        if (featureFlags != null) {
            // An empty collection is treated like null, so it falls through to the delete below
            // instead of writing a row.
            if (!(!featureFlags.isEmpty())) {
                featureFlags = null;
            }
            if (featureFlags != null) {
                // Null entries are dropped before serialization. If every entry was null, the list
                // ends up empty and the stored value is "[]".
                Iterable iterableAsIterable = CollectionsKt.filterNotNull(featureFlags);
                if (iterableAsIterable != null) {
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterableAsIterable, 10));
                    for (Object obj : iterableAsIterable) {
                        arrayList.add(FeatureFlagMapper.toJson((FeatureFlag) obj));
                    }
                    ContentValuesBuilder contentValuesBuilder = new ContentValuesBuilder();
                    contentValuesBuilder.putLong("session_serial", sessionSerial, true);
                    // The list's toString wraps the serialized flags in brackets, separated by ",
                    // ", so two flags a and b are stored as "[a, b]".
                    contentValuesBuilder.putString("features_flags_array", arrayList.toString(), false);
                    DatabaseHelper databaseHelper = this.database;
                    Object insertResult;
                    try {
                        insertResult = KotlinResult.b(databaseHelper.insert("session_features_flags_table", null, contentValuesBuilder));
                    } catch (Throwable th) {
                        insertResult = KotlinResult.b(ResultKt.createFailure(th));
                    }
                    Throwable exceptionOrNull = KotlinResult.d(insertResult);
                    if (exceptionOrNull != null) {
                        String message = ExceptionUtilsKt.combineMessage("Something went wrong while inserting session features flags", exceptionOrNull);
                        AttachmentRegistry.attachStackTrace(exceptionOrNull, message);
                        InstabugLog.error("IBG-Core", message, exceptionOrNull);
                    }
                    // Returning here keeps a successful or failed insert from also running the
                    // delete.
                    return;
                }
            }
        }
        // No flags to store: clear any row kept for this session.
        DatabaseHelper databaseHelper = this.database;
        Object deleteResult;
        try {
            ArrayList<EncryptedValue> arrayList2 = new ArrayList<>();
            // The serial is bound as its decimal string to the single ? placeholder; 42 becomes
            // "42".
            arrayList2.add(new EncryptedValue(String.valueOf(sessionSerial), true));
            deleteResult = KotlinResult.b(databaseHelper.delete("session_features_flags_table", "session_serial=? ", arrayList2));
        } catch (Throwable th) {
            deleteResult = KotlinResult.b(ResultKt.createFailure(th));
        }
        Throwable exceptionOrNull2 = KotlinResult.d(deleteResult);
        if (exceptionOrNull2 != null) {
            String message = ExceptionUtilsKt.combineMessage("Something went wrong while clearing session features flags", exceptionOrNull2);
            AttachmentRegistry.attachStackTrace(exceptionOrNull2, message);
            InstabugLog.error("IBG-Core", message, exceptionOrNull2);
        }
    }
}
