/*
 * Keeps APM sessions as rows of one SQLite table and maps rows back to SessionModel objects.
 * createSessionModel inserts a row when a core session starts; saveSession then writes its
 * duration and end code and marks it READY. filterSessions picks the READY rows out of
 * getAllSessions, saveSessions sets their sync status, and deleteSessions removes each row and its
 * traces. deleteOldSessions trims the table to the newest rows by id, and each call reopens the
 * database through the shared helper.
 */
package app.netlog;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.config.SdkFacade;
import app.exceptions.ExceptionHandlerBuilder;
import app.logging.Logger;
import app.model.SessionModel;
import app.schema.SqlDatabase;
import app.session.Session;
import database.DatabaseHelper;

/**
 * The APM sessions' store, in the SDK's database (apm_session_table). A session's row is written
 * when it starts; its duration and end are written when it ends; once sent it is deleted.
 */
public class NetworkLogCacheAdapter {
    /**
     * This name is concatenated into the SQL of deleteOldSessions, so it must stay a plain table
     * identifier.
     */
    private static final String TABLE = "apm_session_table";
    /**
     * The APM's sessions go to the APM's own sessions API; only SDK v3 sessions would carry them
     * in the SDK's session batches.
     */
    private static final String VERSION = "V2";

    private final ExceptionHandlerBuilder taskRunner;
    private final Logger logger;
    private int maxSessions;

    public NetworkLogCacheAdapter(ExceptionHandlerBuilder taskRunner, Logger logger) {
        this.taskRunner = taskRunner;
        this.logger = logger;
    }

    private static SqlDatabase database() {
        return DatabaseHelper.getInstance().openDatabase();
    }

    /**
     * The start time is wall-clock milliseconds turned into microseconds (1,500 ms becomes
     * 1,500,000 µs), and nanoTime is stored beside it for monotonic timing. An insert result of -1
     * means failure and gives null. Otherwise the row is read back by the returned row id, so the
     * model carries what the table holds for the columns not set here. This relies on session_id
     * matching that row id.
     */
    public SessionModel createSessionModel(Session coreSession) {
        ContentValues values = new ContentValues();
        values.put("core_session_id", coreSession.getId());
        values.put("core_session_version", VERSION);
        values.put("os", "android " + Build.VERSION.RELEASE);
        values.put("app_version", SdkFacade.getInstance().getAppVersionName());
        values.put("uuid", SdkFacade.getInstance().getUuid());
        values.put("started_at", TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis()));
        values.put("start_nano_time", System.nanoTime());
        long id = database().insert(TABLE, null, values);
        return id == -1 ? null : findSession(String.valueOf(id));
    }

    /**
     * Only duration, termination code and sync status change; an id with no row updates nothing.
     */
    public void saveSession(SessionModel endedSession) {
        ContentValues values = new ContentValues();
        values.put("duration", endedSession.getDurationMicros());
        values.put("termination_code", endedSession.getDropReason());
        values.put("sync_status", SessionModel.READY);
        database().update(TABLE, values, "session_id = ?", new String[]{endedSession.getId()});
    }

    /**
     * Each row becomes one SessionModel, with columns found by name, and a missing column throws
     * IllegalArgumentException. try-with-resources closes the cursor even then, and no match gives
     * an empty list.
     */
    private List<SessionModel> query(String selection, String[] args, String orderBy) {
        List<SessionModel> sessions = new ArrayList<>();
        try (Cursor cursor = database().query(TABLE, null, selection, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                sessions.add(new SessionModel(
                        cursor.getString(cursor.getColumnIndexOrThrow("session_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("core_session_id")),
                        cursor.getString(cursor.getColumnIndexOrThrow("os")),
                        cursor.getString(cursor.getColumnIndexOrThrow("app_version")),
                        cursor.getString(cursor.getColumnIndexOrThrow("uuid")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("duration")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("started_at")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("start_nano_time")),
                        cursor.getString(cursor.getColumnIndexOrThrow("core_session_version")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("termination_code")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("sync_status"))));
            }
        }
        return sessions;
    }

    /**
     * Returns the first match or null.
     */
    private SessionModel first(String selection, String arg) {
        List<SessionModel> sessions = query(selection, new String[]{arg}, null);
        return sessions.isEmpty() ? null : sessions.get(0);
    }

    public SessionModel findSession(String sessionId) {
        return first("session_id = ?", sessionId);
    }

    /**
     * Matches on core_session_id, not on the uuid column.
     */
    public SessionModel findByUuid(String coreSessionId) {
        return first("core_session_id = ?", coreSessionId);
    }

    public List getAllSessions() {
        return query(null, null, "session_id");
    }

    /**
     * Keeps sessions with a non-negative duration and READY status, so duration 0 and READY is
     * kept while duration 500 and SENT is not. An element that is not a SessionModel throws
     * ClassCastException.
     */
    public List filterSessions(List sessions) {
        List<SessionModel> ready = new ArrayList<>();
        for (Object item : sessions) {
            SessionModel session = (SessionModel) item;
            if (session.getDurationMicros() >= 0 && session.getSyncStatus() == SessionModel.READY) {
                ready.add(session);
            }
        }
        return ready;
    }

    /**
     * Runs one update per session with the same values, and ids with no row are skipped silently.
     */
    public void saveSessions(List sessions, int syncStatus) {
        ContentValues values = new ContentValues();
        values.put("sync_status", syncStatus);
        for (Object session : sessions) {
            database().update(TABLE, values, "session_id = ?", new String[]{((SessionModel) session).getId()});
        }
    }

    public void deleteSessions(List sessions) {
        for (Object session : sessions) {
            database().delete(TABLE, "session_id = ?", new String[]{((SessionModel) session).getId()});
            app.sdk.di.ServiceLocator.getMilaTiaCacheHandler().deleteTraces(((SessionModel) session).getId());
        }
    }

    /**
     * Keeps the maxSessions rows with the highest session_id. For ids 1 to 7 and a limit of 5,
     * rows 1 and 2 are deleted and 2 is returned. A limit of 0 deletes every row, while in SQLite
     * a negative LIMIT means no limit and deletes none.
     */
    public int deleteOldSessions(int maxSessions) {
        int deleted = database().delete(TABLE, "session_id NOT IN (SELECT session_id FROM " + TABLE
                + " ORDER BY session_id DESC LIMIT ?)", new String[]{String.valueOf(maxSessions)});
        if (deleted > 0) {
            logger.logDebug("Dropped " + deleted + " APM sessions beyond the store's limit of " + maxSessions);
        }
        return deleted;
    }

    /**
     * Trims the table right away to the new limit.
     */
    public void setMaxSessions(int maxSessions) {
        this.maxSessions = maxSessions;
        deleteOldSessions(maxSessions);
    }
}
