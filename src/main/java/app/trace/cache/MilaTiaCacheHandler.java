package app.trace.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.model.CacheModel;
import app.schema.SqlDatabase;
import database.DatabaseHelper;

/**
 * The ended UI traces, kept in the SDK's database (apm_ui_traces) under their APM session until
 * the session is sent.
 */
public final class MilaTiaCacheHandler {
    private static final String TABLE = "apm_ui_traces";

    private static SqlDatabase database() {
        return DatabaseHelper.getInstance().openDatabase();
    }

    public long insert(CacheModel trace) {
        ContentValues values = new ContentValues();
        values.put("session_id", trace.getSessionId());
        values.put("name", trace.getName());
        values.put("screen_title", trace.getScreenTitle());
        values.put("container_name", trace.getContainerName());
        values.put("module_name", trace.getModuleName());
        values.put("orientation", trace.getOrientation());
        values.put("battery_level", trace.getBatteryLevel());
        if (trace.getPowerSaveMode() != null) {
            values.put("power_save_mode", trace.getPowerSaveMode() ? 1 : 0);
        }
        values.put("refresh_rate", trace.getRefreshRate());
        values.put("start_time", trace.getStartTime());
        values.put("duration", trace.getDuration());
        values.put("large_drops_duration", trace.getLargeDropsDuration());
        values.put("small_drops_duration", trace.getSmallDropsDuration());
        values.put("user_defined", trace.getUserDefined() ? 1 : 0);
        return database().insert(TABLE, null, values);
    }

    /** The session's UI traces, in the order they ended. */
    public List getTraces(String sessionId) {
        List<CacheModel> traces = new ArrayList<>();
        try (Cursor cursor = database().query(TABLE, null, "session_id = ?", new String[]{sessionId}, null, null, "id")) {
            while (cursor.moveToNext()) {
                CacheModel trace = new CacheModel();
                trace.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                trace.setSessionId(sessionId);
                int powerSave = cursor.getColumnIndexOrThrow("power_save_mode");
                trace.start(cursor.getLong(cursor.getColumnIndexOrThrow("start_time")), 0,
                        cursor.getString(cursor.getColumnIndexOrThrow("name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("screen_title")),
                        cursor.getString(cursor.getColumnIndexOrThrow("orientation")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("battery_level")),
                        cursor.isNull(powerSave) ? null : cursor.getInt(powerSave) == 1,
                        cursor.getInt(cursor.getColumnIndexOrThrow("user_defined")) == 1);
                trace.restore(cursor.getLong(cursor.getColumnIndexOrThrow("duration")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("refresh_rate")),
                        cursor.getString(cursor.getColumnIndexOrThrow("container_name")),
                        cursor.getString(cursor.getColumnIndexOrThrow("module_name")));
                trace.setDrops(cursor.getLong(cursor.getColumnIndexOrThrow("large_drops_duration")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("small_drops_duration")));
                traces.add(trace);
            }
        }
        return traces;
    }

    public void deleteTraces(String sessionId) {
        database().delete(TABLE, "session_id = ?", new String[]{sessionId});
    }
}
