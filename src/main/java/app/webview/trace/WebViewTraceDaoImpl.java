/*
 * Reads and writes WebView trace rows in the apm_web_view_trace table, joining to apm_ui_traces to
 * reach session ids. Each public method opens the database through the helper and runs one query,
 * insert or delete inside a try block. A caught throwable becomes a Kotlin failure value through
 * ResultKt.createFailure, which is logged and reported. The method then returns a neutral value
 * instead of throwing: 0 deleted rows, row id -1, or null. Callers must therefore tell failure
 * from "nothing found" by those values. Turning a model into row values and a cursor into a list
 * is left to the two injected mappers.
 */
package app.webview.trace;

import android.content.ContentValues;
import android.database.Cursor;

import app.functional.Mapper;
import app.diagnostics2.DiagnosticsLogger;
import app.logging.Logger;
import conversion.Converter;
import app.perf.webview.WebViewCacheContentMapper;
import app.perf.webview.WebViewCacheCursorMapper;
import app.perf.webview.WebViewCacheModel;
import database.DatabaseHelper;
import app.schema.SqlDatabase;

import inline.KotlinResult;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class WebViewTraceDaoImpl implements WebViewTraceDao {
    private final DatabaseHelper databaseManager;
    private final Logger logger;
    private final Converter modelContentValuesMapper;
    private final Mapper cursorParser;

    /**
     * Passes flags 12, which has bits 4 and 8 both set, so the synthetic constructor substitutes
     * the default WebViewCacheContentMapper and WebViewCacheCursorMapper.
     */
    public WebViewTraceDaoImpl(DatabaseHelper databaseManager, Logger logger) {
        this(databaseManager, logger, null, null, 12, null);
    }

    public WebViewTraceDaoImpl(DatabaseHelper databaseManager, Logger logger,
                              Converter modelContentValuesMapper, Mapper cursorParser) {
        this.databaseManager = databaseManager;
        this.logger = logger;
        this.modelContentValuesMapper = modelContentValuesMapper;
        this.cursorParser = cursorParser;
    }

    /**
     * Bit 4 of flags picks the default content mapper and bit 8 the default cursor mapper. A clear
     * bit keeps the argument as given, even when it is null. For example, flags 4 replaces only
     * the converter and keeps cursorParser.
     */
    public WebViewTraceDaoImpl(DatabaseHelper databaseManager, Logger logger,
                              Converter modelContentValuesMapper, Mapper cursorParser,
                              int flags, DefaultConstructorMarker marker) {
        this(databaseManager, logger, 
            (flags & 4) != 0 ? new WebViewCacheContentMapper() : modelContentValuesMapper,
            (flags & 8) != 0 ? new WebViewCacheCursorMapper() : cursorParser);
    }

    /**
     * Returns the session_id of the first row, or null when the cursor is empty or has no
     * session_id column. The cursor is closed in every case, including when reading throws.
     */
    private String readSessionId(Cursor cursor) {
        String sessionId;
        try {
            sessionId = null;
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("session_id");
                Number index = columnIndex;
                // getColumnIndex gives -1 for an absent column, so a negative index becomes null
                // and no read is tried.
                if (columnIndex < 0) {
                    index = null;
                }

                if (index != null) {
                    sessionId = cursor.getString(index.intValue());
                }
            }
        } finally {
            cursor.close();
        }
        return sessionId;
    }

    /**
     * Each failure goes to both the local logger and the diagnostics reporter with the same
     * message.
     */
    private void logError(Throwable error) {
        logger.error("APM WebViewTraces Database error", error);
        DiagnosticsLogger.reportError(error, "APM WebViewTraces Database error");
    }

    /**
     * Opens the database through the helper on every call, because this class keeps no handle of
     * its own.
     */
    private SqlDatabase getDatabase() {
        return databaseManager.openDatabase();
    }

    // Selects the session's WebView traces except the newest ones (arguments: session id, session id, limit)
    private String buildSelection() {
        String webViewTracesIdColumn = "apm_web_view_trace.id";
        String uiTracesIdColumn = "apm_ui_traces.id";
        String webViewTracesTraceIdColumn = "apm_web_view_trace.ui_trace_id";
        String uiTracesSessionIdColumn = "apm_ui_traces.session_id";
        String sessionUiTracesQuery = "SELECT id FROM " + "apm_ui_traces" + " WHERE session_id = ? ";
        // Orders the session's web-view rows newest first, and LIMIT ? sets how many survive. For
        // example, with limit 3 and session rows 10 to 15, rows 13, 14 and 15 are kept and the
        // delete removes 10, 11 and 12.
        String newestSessionTracesQuery = "SELECT " + webViewTracesIdColumn + " FROM apm_web_view_trace INNER JOIN apm_ui_traces ON " + webViewTracesTraceIdColumn + " = " + uiTracesIdColumn + " WHERE " + uiTracesSessionIdColumn + " = ? ORDER BY " + webViewTracesIdColumn + " DESC  LIMIT ?";
        // Rows whose ui_trace_id has no matching apm_ui_traces row fail the first condition and
        // are never deleted by this selection.
        String selection = "ui_trace_id IN (" + sessionUiTracesQuery + ") AND id NOT IN (" + newestSessionTracesQuery + ")";
        return selection;
    }

    @Override
    public int trimTraces(int limit) {
        getDatabase();
        Object result;
        try {
            String tableName = "apm_web_view_trace";
            // Keeps only the newest rows, up to the limit
            String whereClause = "id NOT IN (" + "SELECT id FROM apm_web_view_trace ORDER BY id DESC  LIMIT ?" + ')';
            // For example, limit 100 with ids 1 to 130 keeps 31 to 130 and deletes 1 to 30,
            // returning 30. Limit 0 makes the subquery empty, so every row is deleted.
            String selectionArgs = String.valueOf(limit);
            result = KotlinResult.b(getDatabase().delete(tableName, whereClause, new String[]{selectionArgs}));
        } catch (Throwable e) {
            result = KotlinResult.b(ResultKt.createFailure(e));
        }

        Throwable throwable = KotlinResult.d(result);
        if (throwable != null) {
            logError(throwable);
        }

        // A failed result yields null here and so 0 deleted rows. Otherwise the count returned by
        // delete is passed on.
        Integer deletedCount = (Integer) (KotlinResult.g(result) ? null : result);
        return deletedCount != null ? deletedCount.intValue() : 0;
    }

    @Override
    public void deleteAll() {
        SqlDatabase database = getDatabase();
        Object result;
        try {
            String tableName = "apm_web_view_trace";
            // A null where clause deletes every row of the table, and the deleted count is
            // discarded.
            result = KotlinResult.b(database.delete(tableName, null, null));
        } catch (Throwable e) {
            result = KotlinResult.b(ResultKt.createFailure(e));
        }

        Throwable throwable = KotlinResult.d(result);
        if (throwable != null) {
            logError(throwable);
        }
    }

    @Override
    public List getTracesForMilaTia(long milaTiaId) {
        SqlDatabase database = getDatabase();
        Object result;
        try {
            String tableName = "apm_web_view_trace";
            String selection = "ui_trace_id = ?";
            String selectionArgs = String.valueOf(milaTiaId);
            // Selects all columns of the rows linked to the given UI trace id.
            Cursor cursor = database.query(tableName, null, selection, new String[]{selectionArgs}, null, null, null);
            List traces;
            try {
                // The cursor parser builds the list, and the cursor is closed even if parsing
                // throws.
                traces = (List) cursorParser.map(cursor);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            result = KotlinResult.b(traces);
        } catch (Throwable e) {
            result = KotlinResult.b(ResultKt.createFailure(e));
        }

        Throwable throwable = KotlinResult.d(result);
        if (throwable != null) {
            logError(throwable);
        }

        // On failure this returns null rather than an empty list, so callers must handle both.
        return (List) (KotlinResult.g(result) ? null : result);
    }

    @Override
    public int deleteTracesForSession(String sessionId, int limit) {
        getDatabase();
        Object result;
        try {
            String tableName = "apm_web_view_trace";
            String whereClause = buildSelection();
            String limitStr = String.valueOf(limit);
            // The arguments follow the placeholder order in the selection: the session id for the
            // UI-trace subquery, the session id again for the join, then the limit.
            String[] selectionArgs = new String[]{sessionId, sessionId, limitStr};
            result = KotlinResult.b(getDatabase().delete(tableName, whereClause, selectionArgs));
        } catch (Throwable e) {
            result = KotlinResult.b(ResultKt.createFailure(e));
        }

        Throwable throwable = KotlinResult.d(result);
        if (throwable != null) {
            logError(throwable);
        }

        Integer deletedCount = (Integer) (KotlinResult.g(result) ? null : result);
        return deletedCount != null ? deletedCount.intValue() : 0;
    }

    @Override
    public long insertTrace(WebViewCacheModel webViewModel, long traceId) {
        SqlDatabase database = getDatabase();
        Object result;
        try {
            String tableName = "apm_web_view_trace";
            // The converter receives a Pair of the model and the boxed UI trace id and must return
            // ContentValues. Any other type, or a failure inside the mapper, is caught below.
            ContentValues values = (ContentValues) modelContentValuesMapper.convert(TuplesKt.to(webViewModel, traceId));
            result = KotlinResult.b(database.insert(tableName, null, values));
        } catch (Throwable e) {
            result = KotlinResult.b(ResultKt.createFailure(e));
        }

        Throwable throwable = KotlinResult.d(result);
        if (throwable != null) {
            logError(throwable);
        }

        Long rowId = (Long) (!KotlinResult.g(result) ? result : null);
        // A failure maps to -1, the same value WebViewTraceSaverImpl treats as "not inserted".
        return rowId != null ? rowId.longValue() : -1L;
    }

    @Override
    public String getSessionId(long traceId) {
        SqlDatabase database = getDatabase();
        Object result;
        try {
            String tableName = "apm_ui_traces";
            String selection = "id = ?";
            String selectionArgs = String.valueOf(traceId);
            // Requests only the session_id column, and a null cursor skips reading and yields
            // null.
            Cursor cursor = database.query(tableName, new String[]{"session_id"}, selection, new String[]{selectionArgs}, null, null, null);
            result = KotlinResult.b(cursor != null ? readSessionId(cursor) : null);
        } catch (Throwable e) {
            result = KotlinResult.b(ResultKt.createFailure(e));
        }

        Throwable throwable = KotlinResult.d(result);
        if (throwable != null) {
            logError(throwable);
        }

        // Null covers both an unknown trace id and a database failure.
        return (String) (!KotlinResult.g(result) ? result : null);
    }

}
