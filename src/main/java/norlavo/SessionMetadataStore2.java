package norlavo;

import stdio.CloseableUtils;
import database.ContentValuesBuilder;
import database.DatabaseHelper;
import database.EncryptedCursor;
import database.EncryptedValue;
import database.SqlExtensionsKt;
import util.CursorExtensionsKt;
import util.ResultLoggingKt;
import stdlib.Failures;
import stdlib.IntHashUtils;
import stdlib.Result2;
import stdlib.SqlCondition;
import stdlib.TraceRecord;
import stdcollections.ArrayUtils;
import stdcollections.ListUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import stdjvm.Intrinsics;

/**
 * Stores session replay metadata rows. A null database turns every call into a no-op, and every
 * failure is logged rather than thrown.
 */
public final class SessionMetadataStore2 implements SessionMetadataStore {
    private final DatabaseHelper database;

    public SessionMetadataStore2(DatabaseHelper database) {
        this.database = database;
    }

    private SessionMetadata readMetadata(final EncryptedCursor cursor) {
        return new SessionMetadata(CursorExtensionsKt.getNonNullString(cursor, "suuid"),
                CursorExtensionsKt.getLongByName(cursor, "start_time"),
                IntHashUtils.toUnsignedLong((int) CursorExtensionsKt.getLongByName(cursor, "partial_id")),
                CursorExtensionsKt.getNonNullString(cursor, "status"), null);
    }

    private ContentValuesBuilder toContentValues(SessionMetadata metadata) {
        final ContentValuesBuilder values = new ContentValuesBuilder();
        values.putString("suuid", metadata.getUuid(), true);
        values.putLong("start_time", metadata.getStartTime(), true);
        // The mask keeps only the low 32 bits, so a value above 2^32 would be truncated on write.
        values.putLong("partial_id", metadata.getPartialId() & 0xFFFFFFFFL, true);
        values.putString("status", metadata.getStatus(), true);
        return values;
    }

    private List readAll(EncryptedCursor cursor) {
        List result = new ArrayList();
        while (cursor.moveToNext()) {
            result.add(readMetadata(cursor));
        }
        return result;
    }

    /**
     * Builds an IN clause with one placeholder for each status and binds the statuses as plain
     * values.
     */
    private TraceRecord statusInClause(String... statuses) {
        List statusList = ArrayUtils.asList(statuses);
        return SqlCondition.of(
                "status IN " + SqlExtensionsKt.toPlaceholders(statusList),
                SqlExtensionsKt.wrapValues(statusList, false, 1, null)
        );
    }

    @Override
    public void deleteSession(String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Object result;
        try {
            Result2.ResultCompanion companion = Result2.Companion;
            DatabaseHelper db = database;
            result = Result2.box(
                    db != null ? Integer.valueOf(
                            SqlExtensionsKt.deleteRows(db, "session_replay_metadata", "suuid = ?", ListUtils.singletonList(new EncryptedValue(uuid, true)))) : null
            );
        } catch (Throwable e1) {
            Result2.ResultCompanion companion = Result2.Companion;
            result = Result2.box(Failures.createFailure(e1));
        }
        ResultLoggingKt.logFailure(result, "Failed to delete SR session metadata", false, null, 6, null);
    }

    @Override
    public List getSessions() {
        Object result;
        List list = null;
        try {
            Result2.ResultCompanion companion = Result2.Companion;
            DatabaseHelper dbm = database;
            if (dbm != null) {
                EncryptedCursor cursor = SqlExtensionsKt.queryTable(dbm, "session_replay_metadata", null, null, null, null, null, null, 126, null);
                if (cursor != null) {
                    try {
                        list = readAll(cursor);
                    } catch (Throwable e) {
                        // The cursor is closed on both paths, and the original error is passed
                        // along so it is not masked by a close failure.
                        CloseableUtils.closeFinally(cursor, e);
                        throw e;
                    }
                    CloseableUtils.closeFinally(cursor, null);
                }
            }

            // A null database or a null cursor gives an empty list rather than null.
            if (list == null) {
                list = ListUtils.emptyList();
            }
            result = Result2.box(list);
        } catch (Throwable e) {
            Result2.ResultCompanion companion = Result2.Companion;
            result = Result2.box(Failures.createFailure(e));
        }
        // A query failure is logged and an empty list is returned, so callers cannot tell a
        // failure from an empty table.
        result = ResultLoggingKt.logFailureOr(result, ListUtils.emptyList(), "Failed to query SR sessions", false, null, 12, null);
        return (List) result;
    }

    @Override
    public void updateStatus(String uuid, String status) {
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(status, "status");
        Object result;
        try {
            Result2.ResultCompanion companion = Result2.Companion;
            ContentValuesBuilder values = new ContentValuesBuilder();
            values.putString("status", status, true);

            DatabaseHelper db = database;
            result = Result2.box(
                    db != null ? Integer.valueOf(db.update("session_replay_metadata", values, "suuid = ?", ListUtils.singletonList(new EncryptedValue(uuid, true)))) : null
            );
        } catch (Throwable e1) {
            Result2.ResultCompanion companion = Result2.Companion;
            result = Result2.box(Failures.createFailure(e1));
        }
        ResultLoggingKt.logFailure(result, "Failed to update SR session metadata status", false, null, 6, null);
    }

    @Override
    public List getMetadataByStatus(String... statuses) {
        Intrinsics.checkNotNullParameter(statuses, "statuses");

        Object result;
        List sessions = null;
        try {
            Result2.ResultCompanion companion = Result2.Companion;

            DatabaseHelper databaseHelper = database;
            if (databaseHelper != null) {
                EncryptedCursor cursor = SqlExtensionsKt.queryTable(
                        databaseHelper,
                        "session_replay_metadata",
                        null, null, null, null, null, statusInClause(Arrays.copyOf(statuses, statuses.length)), 62, null
                );
                if (cursor != null) {
                    try {
                        sessions = readAll(cursor);
                    } catch (Throwable e) {
                        CloseableUtils.closeFinally(cursor, e);
                        throw e;
                    }
                    CloseableUtils.closeFinally(cursor, null);
                }
            }
            if (sessions == null) {
                sessions = ListUtils.emptyList();
            }
            result = Result2.box(sessions);
        }
        catch (Throwable t) {
            Result2.ResultCompanion companion = Result2.Companion;
            result = Result2.box(Failures.createFailure(t));
        }
        List list = (List) ResultLoggingKt.logFailureOr(result, ListUtils.emptyList(), "Failed to query SR sessions metadata by status", false, null, 12, null);
        return list;
    }

    @Override
    public void saveMetadata(SessionMetadata metadata) {
        Intrinsics.checkNotNullParameter(metadata, "metadata");
        Object obj;
        try {
            Result2.ResultCompanion companion = Result2.Companion;
            DatabaseHelper db = database;
            obj = db != null ? Long.valueOf(db.insert("session_replay_metadata", null, toContentValues(metadata))) : null;
            obj = Result2.box(obj);
        }
        catch (Throwable t) {
            Result2.ResultCompanion companion = Result2.Companion;
            obj = Result2.box(Failures.createFailure(t));
        }
        ResultLoggingKt.logFailure(obj, "Failed to insert SR session metadata", false, null, 6, null);
    }

    /**
     * Changes the status only for the listed sessions that currently have status "from", so the
     * update acts as a compare-and-set.
     */
    @Override
    public void saveSessions(List uuids, String from, String to) {
        Intrinsics.checkNotNullParameter(uuids, "uuids");
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(to, "to");
        Object result;
        try {
            Result2.ResultCompanion companion = Result2.Companion;
            ContentValuesBuilder values = new ContentValuesBuilder();
            values.putString("status", to, true);
            // The uuid placeholders come first and the "from" status is added last, so the order
            // of the arguments must match this clause.
            String where = "suuid in " + SqlExtensionsKt.toPlaceholders(uuids) + " and status = ?";
            DatabaseHelper dbm = database;
            Integer updated;
            if (dbm != null) {
                Collection uuidValues = new ArrayList(ListUtils.sizeOrDefault(uuids, 10));
                for (String uuid : (List<String>) uuids) {
                    uuidValues.add(new EncryptedValue(uuid, true));
                }
                List args = ListUtils.toMutableList(uuidValues);
                args.add(new EncryptedValue(from, true));
                updated = dbm.update("session_replay_metadata", values, where, args);
            } else {
                updated = null;
            }
            result = Result2.box(updated);
        }
        catch (Throwable t) {
            Result2.ResultCompanion companion = Result2.Companion;
            result = Result2.box(Failures.createFailure(t));
        }
        ResultLoggingKt.logFailure(result, "Something went wrong when updating v3 sync status", false, null, 6, null);
    }
}
