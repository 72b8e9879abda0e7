/*
 * Keeps session replay metadata rows (uuid, start time, partial id, status) in the
 * session_replay_metadata table through DatabaseHelper. Each public method runs its database work
 * inside a try, turns any Throwable into a failed result and logs it, so callers never see
 * database exceptions. A null helper turns writes into no-ops and makes reads return an empty
 * list. Reads collect rows through readAll over a cursor that is closed on both success and
 * failure. Status filters and uuid matches pass their values as EncryptedValue arguments.
 */
package norlavo;

import kotlin.io.CloseableKt;
import database.ContentValuesBuilder;
import database.DatabaseHelper;
import database.EncryptedCursor;
import database.EncryptedValue;
import database.SqlExtensionsKt;
import util.CursorExtensionsKt;
import util.ResultLoggingKt;
import kotlin.ResultKt;
import inline.KotlinResult;
import kotlin.TuplesKt;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SessionMetadataStore2 implements SessionMetadataStore {
    private final DatabaseHelper database;

    public SessionMetadataStore2(DatabaseHelper database) {
        this.database = database;
    }

    private SessionMetadata readMetadata(final EncryptedCursor cursor) {
        // partial_id is read as a long and narrowed to int, matching the masked write in
        // toContentValues.
        return new SessionMetadata(CursorExtensionsKt.getNonNullString(cursor, "suuid"),
                CursorExtensionsKt.getLongByName(cursor, "start_time"),
                (int) CursorExtensionsKt.getLongByName(cursor, "partial_id"),
                CursorExtensionsKt.getNonNullString(cursor, "status"), null);
    }

    private ContentValuesBuilder toContentValues(SessionMetadata metadata) {
        final ContentValuesBuilder values = new ContentValuesBuilder();
        values.putString("suuid", metadata.getUuid(), true);
        values.putLong("start_time", metadata.getStartTime(), true);
        // Masking stores the int as its unsigned value: -1 becomes 4294967295, and the (int) cast
        // in readMetadata turns it back into -1.
        values.putLong("partial_id", metadata.getPartialId() & 0xFFFFFFFFL, true);
        values.putString("status", metadata.getStatus(), true);
        return values;
    }

    private List readAll(EncryptedCursor cursor) {
        List result = new ArrayList();
        // Reads every remaining row from the cursor's current position. The caller owns the cursor
        // and closes it.
        while (cursor.moveToNext()) {
            result.add(readMetadata(cursor));
        }
        return result;
    }

    private Pair statusInClause(String... statuses) {
        List statusList = ArraysKt.asList(statuses);
        // Pairs the selection string with the wrapped status values, kept in the same order as the
        // statuses.
        return TuplesKt.to(
                "status IN " + SqlExtensionsKt.toPlaceholders(statusList),
                SqlExtensionsKt.wrapValues$default(statusList, false, 1, null)
        );
    }

    @Override
    public void deleteSession(String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Object result;
        try {
            DatabaseHelper db = database;
            // A null helper yields a successful null result, so nothing is logged.
            result = KotlinResult.b(
                    db != null ? Integer.valueOf(
                            SqlExtensionsKt.deleteRows(db, "session_replay_metadata", "suuid = ?", CollectionsKt.listOf(new EncryptedValue(uuid, true)))) : null
            );
        } catch (Throwable e1) {
            result = KotlinResult.b(ResultKt.createFailure(e1));
        }
        ResultLoggingKt.logFailure$default(result, "Failed to delete SR session metadata", false, null, 6, null);
    }

    @Override
    public List getSessions() {
        Object result;
        List list = null;
        try {
            DatabaseHelper dbm = database;
            if (dbm != null) {
                // Called with no selection, so every metadata row is read.
                EncryptedCursor cursor = SqlExtensionsKt.queryTable$default(dbm, "session_replay_metadata", null, null, null, null, null, null, 126, null);
                if (cursor != null) {
                    try {
                        list = readAll(cursor);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(cursor, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(cursor, null);
                }
            }

            // A null helper or null cursor leaves list unset, and an empty list is returned
            // instead.
            if (list == null) {
                list = CollectionsKt.emptyList();
            }
            result = KotlinResult.b(list);
        } catch (Throwable e) {
            result = KotlinResult.b(ResultKt.createFailure(e));
        }
        // On failure the error is logged and an empty list is returned, so an empty result does
        // not prove the table is empty.
        result = ResultLoggingKt.logFailureOr$default(result, CollectionsKt.emptyList(), "Failed to query SR sessions", false, null, 12, null);
        return (List) result;
    }

    @Override
    public void updateStatus(String uuid, String status) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(status, "status");
        Object result;
        try {
            ContentValuesBuilder values = new ContentValuesBuilder();
            values.putString("status", status, true);

            DatabaseHelper db = database;
            result = KotlinResult.b(
                    db != null ? Integer.valueOf(db.update("session_replay_metadata", values, "suuid = ?", CollectionsKt.listOf(new EncryptedValue(uuid, true)))) : null
            );
        } catch (Throwable e1) {
            result = KotlinResult.b(ResultKt.createFailure(e1));
        }
        ResultLoggingKt.logFailure$default(result, "Failed to update SR session metadata status", false, null, 6, null);
    }

    @Override
    public List getSessionsByIds(String... statuses) {
        Intrinsics.checkNotNullParameter(statuses, "statuses");

        Object result;
        List sessions = null;
        try {

            DatabaseHelper databaseHelper = database;
            if (databaseHelper != null) {
                EncryptedCursor cursor = SqlExtensionsKt.queryTable$default(
                        databaseHelper,
                        "session_replay_metadata",
                        null, null, null, null, null, statusInClause(Arrays.copyOf(statuses, statuses.length)), 62, null
                );
                if (cursor != null) {
                    try {
                        sessions = readAll(cursor);
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(cursor, e);
                        throw e;
                    }
                    CloseableKt.closeFinally(cursor, null);
                }
            }
            if (sessions == null) {
                sessions = CollectionsKt.emptyList();
            }
            result = KotlinResult.b(sessions);
        }
        catch (Throwable t) {
            result = KotlinResult.b(ResultKt.createFailure(t));
        }
        // As in getSessions, a failed query returns an empty list after logging.
        List list = (List) ResultLoggingKt.logFailureOr$default(result, CollectionsKt.emptyList(), "Failed to query SR sessions metadata by status", false, null, 12, null);
        return list;
    }

    @Override
    public void saveMetadata(SessionMetadata metadata) {
        Intrinsics.checkNotNullParameter(metadata, "metadata");
        Object obj;
        try {
            DatabaseHelper db = database;
            // insert returns the new row id, which is only wrapped and logged on failure.
            obj = db != null ? Long.valueOf(db.insert("session_replay_metadata", null, toContentValues(metadata))) : null;
            obj = KotlinResult.b(obj);
        }
        catch (Throwable t) {
            obj = KotlinResult.b(ResultKt.createFailure(t));
        }
        ResultLoggingKt.logFailure$default(obj, "Failed to insert SR session metadata", false, null, 6, null);
    }

    @Override
    public void saveSessions(List uuids, String from, String to) {
        Intrinsics.checkNotNullParameter(uuids, "uuids");
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        Object result;
        try {
            ContentValuesBuilder values = new ContentValuesBuilder();
            values.putString("status", to, true);
            // Arguments are the uuids in order followed by "from", matching the placeholders and
            // the final "status = ?". Only rows still in status "from" change: with uuids [a, b],
            // from "x" and to "y", rows a and b move to "y" only if they are currently "x".
            String where = "suuid in " + SqlExtensionsKt.toPlaceholders(uuids) + " and status = ?";
            DatabaseHelper dbm = database;
            Integer updated;
            if (dbm != null) {
                Collection uuidValues = new ArrayList(CollectionsKt.collectionSizeOrDefault(uuids, 10));
                for (String uuid : (List<String>) uuids) {
                    uuidValues.add(new EncryptedValue(uuid, true));
                }
                // A mutable copy is needed so the "from" value can be appended after the uuid
                // arguments.
                List args = CollectionsKt.toMutableList(uuidValues);
                args.add(new EncryptedValue(from, true));
                updated = dbm.update("session_replay_metadata", values, where, args);
            } else {
                updated = null;
            }
            result = KotlinResult.b(updated);
        }
        catch (Throwable t) {
            result = KotlinResult.b(ResultKt.createFailure(t));
        }
        ResultLoggingKt.logFailure$default(result, "Something went wrong when updating v3 sync status", false, null, 6, null);
    }
}
