/*
 * Keeps APM flows and their key/value attributes in the SQLite tables apm_flow and
 * apm_flow_attribute, and carries out each SessionCacheHandler operation as a single SQL statement
 * or a short sequence of them. Each handler method catches every throwable from its database work
 * inside a Kotlin Result and passes it to logError. It then falls back to 0, -1 or an empty list
 * when no value was obtained. Most writes target the open flows of one app launch, meaning rows
 * with that app_launch_id and is_ended = 0. Operations keyed by flow name often narrow this to the
 * newest such row by id. Inserts go through the injected Converters, and full flow reads go
 * through the injected Mapper. The database is fetched from DatabaseHelper again on every call, so
 * no connection is held between calls.
 */
package apm.flow.storage;

import database.DatabaseHelper;
import app.schema.SqlDatabase;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SpreadBuilder;

import android.content.ContentValues;
import android.database.Cursor;

import app.diagnostics2.DiagnosticsLogger;

import database.SqlExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import apm.flow.model.AttributeRecord;
import apm.flow.model.SessionRecord;

import app.logging.Logger;

import conversion.Converter;

import app.functional.Mapper;

import schema.AppFlowTables;

/**
 * Holds no mutable state of its own; every method reads and writes only through the database
 * returned by openDatabase, so concurrent callers share whatever consistency that database gives.
 */
public final class AppFlowDatabase implements SessionCacheHandler {
    public static final Companion companion = new Companion(null);

    private final DatabaseHelper databaseManager;
    private final Logger logger;
    private final Converter appFlowMapper;
    private final Converter attributeMapper;
    /**
     * Reads a cursor over the apm_flow LEFT JOIN apm_flow_attribute rows that getFlows produces
     * and yields the List returned to callers.
     */
    private final Mapper parser;

    /**
     * The two Converter arguments turn a SessionRecord and an AttributeRecord into ContentValues
     * for inserts; the Mapper turns the joined flow-and-attribute rows into the list
     * returned by getFlows.
     */
    public AppFlowDatabase(DatabaseHelper databaseManager, Logger logger, Converter appFlowContentValuesMapper, Converter attributeContentValuesMapper, Mapper parser) {
        Intrinsics.checkNotNullParameter(databaseManager, "databaseManager");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(appFlowContentValuesMapper, "appFlowContentValuesMapper");
        Intrinsics.checkNotNullParameter(attributeContentValuesMapper, "attributeContentValuesMapper");
        Intrinsics.checkNotNullParameter(parser, "parser");
        this.databaseManager = databaseManager;
        this.logger = logger;
        this.appFlowMapper = appFlowContentValuesMapper;
        this.attributeMapper = attributeContentValuesMapper;
        this.parser = parser;
    }

    /**
     * Asks the DatabaseHelper for the database on each call and fails fast if it hands back null.
     */
    private final SqlDatabase openDatabase() {
        SqlDatabase sqliteDatabase = this.databaseManager.openDatabase();
        Intrinsics.checkNotNullExpressionValue(sqliteDatabase, "databaseManager.openDatabase()");
        return sqliteDatabase;
    }

    /**
     * Runs the query and appends column 0 of every row, read as a string, to list, closing the
     * cursor in the finally block. The returned value is that cursor after close, or null when the
     * query gave none, so the results are only in list.
     */
    private final Cursor queryStrings(List list, String str, String[] strArr) {
        Cursor query = openDatabase().query(str, strArr);
        if (query != null) {
            try {
                if (query.moveToFirst()) {
                    do {
                        String string = query.getString(0);
                        // A NULL in column 0 makes this check throw, which stops the loop; strings
                        // added before that row stay in list, and the caller's catch records the
                        // failure.
                        Intrinsics.checkNotNullExpressionValue(string, "cursor.getString(0)");
                        list.add(string);
                    } while (query.moveToNext());
                }
            } finally {
                query.close();
            }
        } else {
            query = null;
        }
        return query;
    }

    /**
     * Builds SQL that selects distinct core_session_id values from apm_session_table that are in
     * sessionIds and have at least one open apm_flow in the given launch with a matching
     * core_session_version. The IN list text comes from SqlExtensionsKt.toPlaceholders. Bind
     * arguments must follow in this order: the ids, then the launch id, then the version, which is
     * how getUnreadySessionIds assembles them.
     */
    private final String buildCoreSessionIdQuery(List sessionIds) {
        String concat = new StringBuilder().append("apm_session_table").append('.').append("core_session_id").toString();
        String concat2 = new StringBuilder().append("apm_session_table").append('.').append("session_id").toString();
        String concat3 = new StringBuilder().append("apm_session_table").append('.').append("core_session_version").toString();
        return "SELECT DISTINCT " + concat + " FROM apm_session_table INNER JOIN apm_flow" + " ON " + new StringBuilder().append("apm_flow").append('.').append("apm_session_id").append(" = ").append(concat2).toString() + " WHERE " + concat + " IN " + SqlExtensionsKt.toPlaceholders(sessionIds) + " AND " + new StringBuilder().append("apm_flow").append('.').append("app_launch_id").toString() + " = ?" + " AND " + new StringBuilder().append("apm_flow").append('.').append("is_ended").toString() + " = 0" + " AND " + new StringBuilder().append(concat3).append(" = ? ").toString();
    }

    /**
     * Selection arguments are strings, so the boolean is written as "1" or "0" to compare against
     * the stored is_background value in setActiveFlowsBackground.
     */
    private final String toFlag(boolean bool) {
        return bool ? "1" : "0";
    }

    private final void logError(Throwable t, String str) {
        // When str is null, Java string concatenation appends the literal text null after the
        // prefix, so the message is never empty.
        String str2 = "APM app flow database error " + (str != null ? ": " + str : null);
        this.logger.e(str2, t);
        // The same message goes both to the local logger and to DiagnosticsLogger, so each failure
        // shows up in both places.
        DiagnosticsLogger.reportError(t, str2);
    }

    /**
     * Returns the id of the newest open flow with this name in the launch, or null when none
     * matches or the query fails. It logs its own failures, so callers see only null;
     * addFlowAttribute uses this id as the attribute's flow_id.
     */
    private final Long getFlowIdByName(String name, String appLaunchId) {
        Throwable th;
        Object r0;
        try {
            Result.Companion companion2 = Result.Companion;
            // ORDER BY id DESC LIMIT 1 picks the most recently inserted row when several open
            // flows share a name, the same choice the attribute subqueries make.
            Cursor query = openDatabase().query("SELECT id FROM apm_flow WHERE apm_flow.name = ? AND apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0 ORDER BY id DESC LIMIT 1", new String[]{name, appLaunchId});
            Long flowId;
            if (query != null) {
                try {
                    // moveToFirst returns false on an empty result, which turns into a null flow
                    // id rather than an error.
                    Cursor cursor = query.moveToFirst() ? query : null;
                    flowId = cursor != null ? Long.valueOf(cursor.getLong(query.getColumnIndexOrThrow("id"))) : null;
                } catch (Throwable th2) {
                    // The cursor is closed before rethrowing so the outer catch can record the
                    // failure without leaking it.
                    query.close();
                    throw th2;
                }
            } else {
                flowId = null;
            }
            if (query != null) {
                query.close();
            }
            r0 = KotlinResult.b(flowId);
        } catch (Throwable th2) {
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th2));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "get app flow by name");
        }
        return (Long) (KotlinResult.g(r0) ? null : r0);
    }

    /**
     * Deletes flows never assigned to a session (apm_session_id IS NULL) that either belong to
     * another launch or are already ended, and returns how many were removed. For example, with
     * launchId A, an unassigned open flow of launch B and an unassigned ended flow of A are
     * deleted, while an unassigned open flow of A stays.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int dropDanglingFlows(String launchId) {
        Throwable th;
        Object r0;
        Intrinsics.checkNotNullParameter(launchId, "launchId");
        try {
            Result.Companion companion2 = Result.Companion;
            r0 = KotlinResult.b(Integer.valueOf(openDatabase().delete("apm_flow", "apm_session_id IS NULL AND (app_launch_id != ? OR is_ended == 1)", new String[]{launchId})));
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "drop dangling flows");
        }
        Integer num = (Integer) (KotlinResult.g(r0) ? null : r0);
        return num != null ? num.intValue() : 0;
    }

    /**
     * Overwrites the value of the attribute with this key on the newest open flow of that name in
     * the launch. The subquery's LIMIT 1 confines it to the same flow getFlowIdByName would
     * choose. It returns 0 when that flow or key does not exist, and never inserts a missing
     * attribute.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int updateFlowAttribute(String name, String key, String newValue, String appLaunchId) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(newValue, "newValue");
        Intrinsics.checkNotNullParameter(appLaunchId, "appLaunchId");
        Throwable th;
        Object r0;
        try {
            Result.Companion companion2 = Result.Companion;
            ContentValues values = new ContentValues();
            values.put("value", newValue);
            r0 = KotlinResult.b(Integer.valueOf(openDatabase().update("apm_flow_attribute", values, "flow_id IN (SELECT id FROM apm_flow WHERE apm_flow.name = ? AND apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0 ORDER BY id DESC LIMIT 1) AND key = ?", new String[]{name, appLaunchId, key})));
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "update app flow attribute");
        }
        Integer num = (Integer) (KotlinResult.g(r0) ? null : r0);
        return num != null ? num.intValue() : 0;
    }

    /**
     * Reads every flow of the session joined with its attributes. The LEFT JOIN gives one row per
     * attribute, plus a single row with null key and value for a flow that has none. ORDER BY
     * apm_flow.id keeps all rows of one flow next to each other when the Mapper reads them.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public List getFlows(String sessionId) {
        Throwable th;
        Object r0;
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        try {
            Result.Companion companion2 = Result.Companion;
            Cursor result = openDatabase().query("SELECT apm_flow.*, apm_flow_attribute.key, apm_flow_attribute.value FROM apm_flow LEFT JOIN apm_flow_attribute ON apm_flow_attribute.flow_id = apm_flow.id WHERE apm_flow.apm_session_id = ? ORDER BY apm_flow.id", new String[]{sessionId});
            try {
                // The finally block closes the cursor whether the Mapper succeeds or throws; a
                // null cursor is passed to the Mapper as it is.
                r0 = KotlinResult.b((List) this.parser.map(result));
            } finally {
                if (result != null) {
                    result.close();
                }
            }
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "retrieve app flows");
        }
        List emptyList = (List) (KotlinResult.g(r0) ? null : r0);
        // Callers never receive null: a missing list becomes the empty list from CollectionsKt.
        return emptyList == null ? CollectionsKt.emptyList() : emptyList;
    }

    /**
     * Deletes using the statement supplied by AppFlowTables.deleteStatement(); a failure is only
     * logged, and the caller gets no signal of it.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public void clear() {
        Throwable th;
        Object r0;
        try {
            Result.Companion companion2 = Result.Companion;
            openDatabase().deleteAll(AppFlowTables.INSTANCE.deleteStatement());
            r0 = KotlinResult.b(Unit.INSTANCE);
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "clear app flows");
        }
    }

    /**
     * Counts the flows attached to the session; a null cursor or an empty result both end up as 0.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int countFlows(String sessionId) {
        Throwable th;
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Object r0 = null;
        try {
            Result.Companion companion2 = Result.Companion;
            Cursor query = openDatabase().query("SELECT COUNT(*) FROM apm_flow WHERE apm_session_id = ?", new String[]{sessionId});
            Integer valueOf;
            if (query != null) {
                try {
                    valueOf = Integer.valueOf(query.moveToFirst() ? query.getInt(0) : 0);
                } finally {
                    query.close();
                }
            } else {
                valueOf = null;
            }
            r0 = KotlinResult.b(valueOf);
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "get app flows count");
        }
        Integer num = (Integer) (KotlinResult.g(r0) ? null : r0);
        return num != null ? num.intValue() : 0;
    }

    /**
     * Works in two steps: it looks up the newest open flow with this name, then inserts
     * AttributeRecord(flowId, key, value) through attributeMapper. It returns the new row id, or
     * -1 when no such flow exists or either step fails.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public long addFlowAttribute(String name, String key, String value, String appLaunchId) {
        Throwable th;
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        Intrinsics.checkNotNullParameter(appLaunchId, "appLaunchId");
        // A null id skips the insert entirely; lookup errors have already been logged inside
        // getFlowIdByName.
        Long flowId = getFlowIdByName(name, appLaunchId);
        Object r3 = null;
        if (flowId != null) {
            long jLongValue = flowId.longValue();
            try {
                Result.Companion companion2 = Result.Companion;
                r3 = KotlinResult.b(Long.valueOf(openDatabase().insert("apm_flow_attribute", null, (ContentValues) this.attributeMapper.convert(new AttributeRecord(jLongValue, key, value)))));
            } catch (Throwable th2) {
                th = th2;
                Result.Companion companion3 = Result.Companion;
                r3 = KotlinResult.b(ResultKt.createFailure(th));
            }
            th = KotlinResult.d(r3);
            if (th != null) {
                logError(th, "add app flow attribute");
            }
            Long rowId = (Long) (KotlinResult.g(r3) ? null : r3);
            if (rowId != null) {
                return rowId.longValue();
            }
        }
        return -1L;
    }

    /**
     * Marks open flows of the launch as ended, but only those whose end_reason already equals
     * endReason, bound as a string. Flows with a different or NULL end_reason stay open, since =
     * never matches NULL. setActiveFlowsEndReason is the method here that writes end_reason on
     * open flows without ending them.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int endAbandonedFlows(String appLaunchId, int endReason) {
        Throwable th;
        Intrinsics.checkNotNullParameter(appLaunchId, "appLaunchId");
        Object r0 = null;
        try {
            Result.Companion companion2 = Result.Companion;
            SqlDatabase database = openDatabase();
            ContentValues values = new ContentValues();
            values.put("is_ended", Boolean.TRUE);
            r0 = KotlinResult.b(Integer.valueOf(database.update("apm_flow", values, "apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0 AND end_reason = ?", new String[]{appLaunchId, String.valueOf(endReason)})));
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "end abandoned active app flows");
        }
        Integer num = (Integer) (KotlinResult.g(r0) ? null : r0);
        return num != null ? num.intValue() : 0;
    }

    /**
     * Returns those of the given core session ids whose session still has an open flow in this
     * launch with core_session_version "V3". On failure it returns whatever rows were collected
     * before the error, possibly none.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public List getUnreadySessionIds(List sessionIds, String launchId) {
        Intrinsics.checkNotNullParameter(sessionIds, "sessionIds");
        Intrinsics.checkNotNullParameter(launchId, "launchId");
        List collection = new ArrayList();
        Object r0;
        try {
            Result.Companion companion2 = Result.Companion;
            String strBuildCoreSessionIdQuery = buildCoreSessionIdQuery(sessionIds);
            // The three spread parts are the id array, the launch id and the version; for ids [a,
            // b] the arguments become [a, b, launchId, "V3"], matching the placeholder order of
            // buildCoreSessionIdQuery.
            SpreadBuilder spreadBuilder = new SpreadBuilder(3);
            spreadBuilder.addSpread(sessionIds.toArray(new String[0]));
            spreadBuilder.add(launchId);
            spreadBuilder.add("V3");
            r0 = KotlinResult.b(queryStrings(collection, strBuildCoreSessionIdQuery, (String[]) spreadBuilder.toArray(new String[spreadBuilder.size()])));
        } catch (Throwable th) {
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        Throwable error = KotlinResult.d(r0);
        if (error != null) {
            logError(error, "get unready core session ids");
        }
        return collection;
    }

    /**
     * Ends every open flow with this name in the launch, with no LIMIT, so duplicates are all
     * closed, and stores endReason on each one. It goes through the static openDatabaseFor and
     * reportError, which delegate to openDatabase and logError.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int endFlowWithReason(String name, int endReason, String appLaunchId) {
        Throwable th;
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(appLaunchId, "appLaunchId");
        Object r0 = null;
        try {
            Result.Companion companion2 = Result.Companion;
            SqlDatabase databaseFor = openDatabaseFor(this);
            ContentValues values = new ContentValues();
            values.put("end_reason", Integer.valueOf(endReason));
            values.put("is_ended", Boolean.TRUE);
            r0 = KotlinResult.b(Integer.valueOf(databaseFor.update("apm_flow", values, "apm_flow.name = ? AND apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0", new String[]{name, appLaunchId})));
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            reportError(this, th, "end app flow with reason");
        }
        Integer num = (Integer) (KotlinResult.g(r0) ? null : r0);
        return num != null ? num.intValue() : 0;
    }

    /**
     * Reassigns every open flow of the launch to newSession by rewriting apm_session_id; ended
     * flows keep their current session.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int migrateFlows(String newSession, String appLaunchId) {
        Throwable th;
        Intrinsics.checkNotNullParameter(newSession, "newSession");
        Intrinsics.checkNotNullParameter(appLaunchId, "appLaunchId");
        Object r0 = null;
        try {
            Result.Companion companion2 = Result.Companion;
            SqlDatabase database = openDatabase();
            ContentValues values = new ContentValues();
            values.put("apm_session_id", newSession);
            r0 = KotlinResult.b(Integer.valueOf(database.update("apm_flow", values, "apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0", new String[]{appLaunchId})));
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "migrate app flows");
        }
        Integer num = (Integer) (KotlinResult.g(r0) ? null : r0);
        return num != null ? num.intValue() : 0;
    }

    /**
     * Converts the record with appFlowMapper and inserts it into apm_flow, returning the new row
     * id or -1 when the insert throws.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public long insertFlow(SessionRecord insertionModel) {
        Throwable th;
        Intrinsics.checkNotNullParameter(insertionModel, "insertionModel");
        Object r3 = null;
        try {
            Result.Companion companion2 = Result.Companion;
            r3 = KotlinResult.b(Long.valueOf(openDatabase().insert("apm_flow", null, (ContentValues) this.appFlowMapper.convert(insertionModel))));
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r3 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r3);
        if (th != null) {
            logError(th, "insert new app flow");
        }
        Long l = (Long) (KotlinResult.g(r3) ? null : r3);
        return l != null ? l.longValue() : -1L;
    }

    /**
     * Stamps coreSessionId only on open flows of the launch that still have none. The first value
     * written therefore sticks: a later call with another id changes only flows that are still
     * unset.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int setFirstCoreSessionId(String coreSessionId, String appLaunchId) {
        Throwable th;
        Intrinsics.checkNotNullParameter(coreSessionId, "coreSessionId");
        Intrinsics.checkNotNullParameter(appLaunchId, "appLaunchId");
        Object r0 = null;
        try {
            Result.Companion companion2 = Result.Companion;
            SqlDatabase database = openDatabase();
            ContentValues values = new ContentValues();
            values.put("first_core_session_id", coreSessionId);
            r0 = KotlinResult.b(Integer.valueOf(database.update("apm_flow", values, "first_core_session_id IS NULL AND apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0", new String[]{appLaunchId})));
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "set active flows coreSessionId");
        }
        if (KotlinResult.g(r0)) {
            r0 = 0;
        }
        return ((Number) r0).intValue();
    }

    /**
     * Counts the attributes of the newest open flow with this name in the launch, using the same
     * subquery as update and remove; it is 0 when no such flow exists.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int countFlowAttributes(String name, String appLaunchId) {
        Throwable th;
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(appLaunchId, "appLaunchId");
        Object r2 = null;
        try {
            Result.Companion companion2 = Result.Companion;
            Cursor query = openDatabase().query("SELECT COUNT(*) FROM apm_flow_attribute WHERE flow_id IN (SELECT id FROM apm_flow WHERE apm_flow.name = ? AND apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0 ORDER BY id DESC LIMIT 1)", new String[]{name, appLaunchId});
            Integer valueOf;
            if (query != null) {
                try {
                    valueOf = Integer.valueOf(query.moveToFirst() ? query.getInt(0) : 0);
                } finally {
                    query.close();
                }
            } else {
                valueOf = null;
            }
            r2 = KotlinResult.b(valueOf);
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r2 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r2);
        if (th != null) {
            logError(th, "getting attribute count");
        }
        Integer num = (Integer) (KotlinResult.g(r2) ? null : r2);
        return num != null ? num.intValue() : 0;
    }

    /**
     * Updates is_background on the launch's open flows, but only where the stored value differs
     * from the target. The returned count is therefore the number of flows that actually changed.
     * For background true the arguments are ["1", appLaunchId], and rows already at 1, or NULL,
     * are left alone.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int setActiveFlowsBackground(boolean background, String appLaunchId) {
        Throwable th;
        Intrinsics.checkNotNullParameter(appLaunchId, "appLaunchId");
        Object r0 = null;
        try {
            Result.Companion companion2 = Result.Companion;
            SqlDatabase database = openDatabase();
            ContentValues values = new ContentValues();
            values.put("is_background", Boolean.valueOf(background));
            r0 = KotlinResult.b(Integer.valueOf(database.update("apm_flow", values, "is_background != ? AND apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0", new String[]{toFlag(background), appLaunchId})));
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "set active flows background state");
        }
        if (KotlinResult.g(r0)) {
            r0 = 0;
        }
        return ((Number) r0).intValue();
    }

    /**
     * Writes end_reason on every open flow of the launch without ending it. is_background is
     * written only when background is non-null; null leaves that column unchanged.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int setActiveFlowsEndReason(int endReason, Boolean background, String appLaunchId) {
        Throwable th;
        Intrinsics.checkNotNullParameter(appLaunchId, "appLaunchId");
        Object r0 = null;
        try {
            Result.Companion companion2 = Result.Companion;
            ContentValues values = new ContentValues();
            values.put("end_reason", Integer.valueOf(endReason));
            if (background != null) {
                values.put("is_background", background);
            }
            r0 = KotlinResult.b(Integer.valueOf(openDatabase().update("apm_flow", values, "apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0", new String[]{appLaunchId})));
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "set active app flows end reason");
        }
        Integer num = (Integer) (KotlinResult.g(r0) ? null : r0);
        return num != null ? num.intValue() : 0;
    }

    /**
     * Deletes the attribute with this key from the newest open flow of that name, and returns 0
     * when there is nothing to remove.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int removeFlowAttribute(String name, String key, String appLaunchId) {
        Throwable th;
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(appLaunchId, "appLaunchId");
        Object r0 = null;
        try {
            Result.Companion companion2 = Result.Companion;
            r0 = KotlinResult.b(Integer.valueOf(openDatabase().delete("apm_flow_attribute", "flow_id IN (SELECT id FROM apm_flow WHERE apm_flow.name = ? AND apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0 ORDER BY id DESC LIMIT 1) AND key = ?", new String[]{name, appLaunchId, key})));
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "remove app flow attribute");
        }
        Integer num = (Integer) (KotlinResult.g(r0) ? null : r0);
        return num != null ? num.intValue() : 0;
    }

    /**
     * Keeps the newest maxSessionFlows flows that do not belong to sessionId, counting unassigned
     * ones, and deletes the older ones; flows of sessionId are never touched. For example, with
     * other-session ids 1 to 5 and a limit of 2, the subquery keeps 5 and 4 and rows 1, 2 and 3
     * are deleted.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int trimOtherSessionFlows(String sessionId, int maxSessionFlows) {
        Throwable th;
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Object r0 = null;
        try {
            Result.Companion companion2 = Result.Companion;
            // sessionId is bound twice because both the outer filter and the subquery need it; the
            // limit is passed as a string and SQLite reads it as a number.
            r0 = KotlinResult.b(Integer.valueOf(openDatabase().delete("apm_flow", "(apm_session_id != ? OR apm_session_id IS NULL) " + (" AND id NOT IN (" + "SELECT id FROM apm_flow WHERE (apm_session_id != ? OR apm_session_id IS NULL) ORDER BY id DESC LIMIT ?" + ")"), new String[]{sessionId, sessionId, String.valueOf(maxSessionFlows)})));
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "trim app flows");
        }
        Integer num = (Integer) (KotlinResult.g(r0) ? null : r0);
        return num != null ? num.intValue() : 0;
    }

    /**
     * Keeps only the newest maxFlows flows of sessionId and deletes older ones from that session.
     * For example, ids 10, 11 and 12 with a limit of 1 delete 10 and 11.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int trimSessionFlows(String sessionId, int maxFlows) {
        Throwable th;
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Object r0 = null;
        try {
            Result.Companion companion2 = Result.Companion;
            r0 = KotlinResult.b(Integer.valueOf(openDatabase().delete("apm_flow", "apm_session_id = ? AND id NOT IN (" + "SELECT id FROM apm_flow WHERE apm_session_id = ? ORDER BY id DESC LIMIT ?" + ')', new String[]{sessionId, sessionId, String.valueOf(maxFlows)})));
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            logError(th, "trim app flows");
        }
        Integer num = (Integer) (KotlinResult.g(r0) ? null : r0);
        return num != null ? num.intValue() : 0;
    }

    /**
     * Ends every open flow with this name in the launch, storing endTime unchanged in end_time_mu,
     * and returns how many rows were updated.
     */
    @Override // apm.flow.storage.SessionCacheHandler
    public int endFlowWithDuration(String name, long endTime, String appLaunchId) {
        Throwable th;
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(appLaunchId, "appLaunchId");
        Object r0 = null;
        try {
            Result.Companion companion2 = Result.Companion;
            SqlDatabase databaseFor = openDatabaseFor(this);
            ContentValues values = new ContentValues();
            values.put("end_time_mu", Long.valueOf(endTime));
            values.put("is_ended", Boolean.TRUE);
            r0 = KotlinResult.b(Integer.valueOf(databaseFor.update("apm_flow", values, "apm_flow.name = ? AND apm_flow.app_launch_id = ? AND apm_flow.is_ended = 0", new String[]{name, appLaunchId})));
        } catch (Throwable th2) {
            th = th2;
            Result.Companion companion3 = Result.Companion;
            r0 = KotlinResult.b(ResultKt.createFailure(th));
        }
        th = KotlinResult.d(r0);
        if (th != null) {
            reportError(this, th, "end app flow with duration");
        }
        Integer num = (Integer) (KotlinResult.g(r0) ? null : r0);
        return num != null ? num.intValue() : 0;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Static route to the private openDatabase; endFlowWithReason and endFlowWithDuration reach
     * the database through it.
     */
    public static final SqlDatabase openDatabaseFor(AppFlowDatabase appFlowDatabase) {
        return appFlowDatabase.openDatabase();
    }

    /**
     * Static route to the private logError, with the same message format and reporting.
     */
    public static final void reportError(AppFlowDatabase appFlowDatabase, Throwable th, String str) {
        appFlowDatabase.logError(th, str);
    }
}
