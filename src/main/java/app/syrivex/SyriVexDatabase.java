/*
 * Backs the data source with the apm_compose_spans table of the crash data store's database,
 * selecting rows by session id and deleting all rows on clear. Both operations catch any
 * Throwable, wrap either the value or the failure in a result holder, and report a failure found
 * there through logError to both the logger and the diagnostics reporter instead of propagating
 * it.
 */
package app.syrivex;

import android.database.Cursor;

import app.diagnostics2.DiagnosticsLogger;
import app.schema.CrashDataStore;
import app.schema.SchemaDatabase;

import mapping.Converter;

import java.util.List;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;

import xc.l_2;

import parsing.CursorMapper;

public final class SyriVexDatabase implements SyriVexDataSource {

    private final CrashDataStore databaseManager;
    private final Converter modelContentValuesMapper;
    private final CursorMapper cursorParser;
    private final Logger logger;

    public SyriVexDatabase(CrashDataStore databaseManager,
                                Converter modelContentValuesMapper,
                                CursorMapper cursorParser,
                                Logger logger) {
        Intrinsics.checkNotNullParameter(databaseManager, "databaseManager");
        Intrinsics.checkNotNullParameter(modelContentValuesMapper, "modelContentValuesMapper");
        Intrinsics.checkNotNullParameter(cursorParser, "cursorParser");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.databaseManager = databaseManager;
        this.modelContentValuesMapper = modelContentValuesMapper;
        this.cursorParser = cursorParser;
        this.logger = logger;
    }

    private final void logError(Throwable th) {
        logger.error("SyriVex Database error", th);
        DiagnosticsLogger.reportError(th, "SyriVex Database error");
    }

    private final SchemaDatabase openDatabase() {
        SchemaDatabase database = databaseManager.getDatabase();
        // A null database from the store fails here with an exception, which the callers' catch
        // blocks absorb like any other database error.
        Intrinsics.checkNotNullExpressionValue(database, "databaseManager.openDatabase()");
        return database;
    }

    @Override
    public List loadSyriVex(String sessionId) {
        List list;
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        Object obj;
        try {
            l_2.a_2 companion = l_2.b;
            // The selection binds sessionId as an argument, so only rows whose session_id equals
            // it are read, with all columns included.
            Cursor query = openDatabase().query("apm_compose_spans", null, "session_id = ?", new String[]{sessionId}, null, null, null);
            try {
                list = (List) cursorParser.map(query);
            } finally {
                if (query != null) {
                    query.close();
                }
            }
            obj = l_2.b(list);
        } catch (Throwable th) {
            l_2.a_2 companion2 = l_2.b;
            obj = l_2.b(ResultKt.createFailure(th));
        }
        Throwable th2 = l_2.d(obj);
        if (th2 != null) {
            logError(th2);
        }

        return (List) (l_2.g(obj) ? null : obj);
    }

    @Override
    public void clear() {
        Object objWrap;
        try {
            l_2.a_2 companion = l_2.b;
            // A null where clause deletes every row of the table; the returned row count is
            // wrapped but not used any further.
            objWrap = l_2.b(Integer.valueOf(openDatabase().delete("apm_compose_spans", null, null)));
        } catch (Throwable th) {
            l_2.a_2 companion2 = l_2.b;
            objWrap = l_2.b(ResultKt.createFailure(th));
        }
        Throwable thExceptionOrNull = l_2.d(objWrap);
        if (thExceptionOrNull == null) {
            return;
        }
        logError(thExceptionOrNull);
    }
}
