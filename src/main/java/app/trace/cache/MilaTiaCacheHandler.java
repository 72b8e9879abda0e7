/*
 * Stores ended UI traces as rows of the apm_ui_traces table keyed by session id, and rebuilds them
 * as CacheModel objects for that session. insert flattens a trace into one row, turning booleans
 * into 1 or 0 and the screen-loading span into JSON text. getTraces reads the rows back in id
 * order through start, restore and setDrops, and wraps any stored span text in StoredSpan so it
 * can be handed out as a Span again. deleteTraces drops every row of a session.
 */
package app.trace.cache;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.model.CacheModel;
import app.report.json.ReportJsonConverter;
import app.schema.SqlDatabase;
import app.tracing.Span;
import database.DatabaseHelper;

/**
 * The ended UI traces, kept in the SDK's database (apm_ui_traces) under their APM session until
 * the session is sent.
 */
public final class MilaTiaCacheHandler {
    private static final String TABLE = "apm_ui_traces";

    /**
     * Fetched again on every call rather than held in a field, so each operation uses whatever
     * database the DatabaseHelper singleton opens at that moment.
     */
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
        // Power-save mode is left out of the row when it is unknown, so the column stays NULL and
        // getTraces can give back null rather than false.
        if (trace.getPowerSaveMode() != null) {
            values.put("power_save_mode", trace.getPowerSaveMode() ? 1 : 0);
        }
        values.put("refresh_rate", trace.getRefreshRate());
        values.put("start_time", trace.getStartTime());
        values.put("duration", trace.getDuration());
        values.put("large_drops_duration", trace.getLargeDropsDuration());
        values.put("small_drops_duration", trace.getSmallDropsDuration());
        values.put("user_defined", trace.getUserDefined() ? 1 : 0);
        try {
            // The span is kept as JSON text; when the converter gives null or throws
            // JSONException, the column is written as NULL and the rest of the trace is still
            // inserted.
            JSONObject span = new ReportJsonConverter().toJson(trace.getSpan());
            values.put("screen_loading", span == null ? null : span.toString());
        } catch (JSONException e) {
            values.putNull("screen_loading");
        }
        // Returns what the database's insert returns for the new row; MilaTiaCacheManager treats
        // -1 as a trace that couldn't be kept.
        return database().insert(TABLE, null, values);
    }

    /** The session's UI traces, in the order they ended. */
    public List getTraces(String sessionId) {
        List<CacheModel> traces = new ArrayList<>();
        // Ordering by id returns the rows in insertion order; try-with-resources closes the cursor
        // even when a column lookup throws.
        try (Cursor cursor = database().query(TABLE, null, "session_id = ?", new String[]{sessionId}, null, null, "id")) {
            while (cursor.moveToNext()) {
                CacheModel trace = new CacheModel();
                trace.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                trace.setSessionId(sessionId);
                // Looked up once so the NULL check and the read use the same index: NULL gives
                // null, 1 gives true, any other number false.
                int powerSave = cursor.getColumnIndexOrThrow("power_save_mode");
                // The second start value is passed as 0 because the table has no column for it.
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
                // A NULL column leaves the trace without a span; non-null text is parsed once, in
                // StoredSpan's constructor.
                String span = cursor.getString(cursor.getColumnIndexOrThrow("screen_loading"));
                if (span != null) {
                    trace.setSpan(new StoredSpan(span));
                }
                traces.add(trace);
            }
        }
        return traces;
    }

    public void deleteTraces(String sessionId) {
        database().delete(TABLE, "session_id = ?", new String[]{sessionId});
    }

    /** A screen's loading as it was kept (ReportJsonConverter's form: each stage in an array of one). */
    private static final class StoredSpan implements Span {
        /**
         * The whole stored object, read by the getters with fallbacks: a missing name gives null,
         * a missing start or duration gives 0.
         */
        private final JSONObject json;
        private final Map<String, Object> stages = new LinkedHashMap<>();

        /**
         * Text that isn't valid JSON gives an empty object, so the span still loads with a null
         * name, zero times and no stages.
         */
        StoredSpan(String stored) {
            JSONObject json;
            try {
                json = new JSONObject(stored);
            } catch (JSONException e) {
                json = new JSONObject();
            }
            this.json = json;
            JSONObject kept = json.optJSONObject("stgs");
            if (kept != null) {
                for (Iterator<String> names = kept.keys(); names.hasNext(); ) {
                    String name = names.next();
                    // Each stage keeps only the first element of its array; for example
                    // {"stgs":{"draw":[120]}} gives the attribute draw=120. The LinkedHashMap
                    // keeps the keys in the order the JSON object iterates them.
                    stages.put(name, kept.optJSONArray(name).opt(0));
                }
            }
        }

        @Override
        public String getName() {
            return json.optString("t", null);
        }

        @Override
        public long getStartTime() {
            return json.optLong("st");
        }

        @Override
        public long getDurationMicros() {
            return json.optLong("dmus");
        }

        /**
         * Returns the map built in the constructor itself, not a copy.
         */
        @Override
        public Map<String, ?> getAttributes() {
            return stages;
        }

        /**
         * Always true: a span rebuilt from storage counts as valid whatever its content.
         */
        @Override
        public boolean isValid() {
            return true;
        }
    }
}
