/*
 * Keeps crash reports as rows of crashes_table through the SDK's database helper and rebuilds
 * them. insert flattens a report's state entries into one JSON object and its attachment URIs into
 * a JSON array. retrieve parses these back in insertion order. update and delete find a row by its
 * id, which is passed with the same true flag that insert writes it with.
 */
package app.crash6;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import app.config2.InstabugLog;
import app.crash5.SessionId;

import com.instabug.library.model.State;

import crashreport.CrashReport;

import database.ContentValuesBuilder;
import database.DatabaseHelper;
import database.EncryptedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored crashes (crashes_table): a crash is kept with its state and attachments until the
 * SDK's server has it; a crash's row, found by its id, takes the given values.
 */
public final class CrashDbHelper {
    private static final String TABLE = "crashes_table";

    private CrashDbHelper() {
    }

    public static void update(String id, ContentValues values) {
        // Each value is written as a string with the flag set: handled's 1 becomes "1", and a null
        // value stays null.
        ContentValuesBuilder builder = new ContentValuesBuilder();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            builder.putString(entry.getKey(), entry.getValue() != null ? String.valueOf(entry.getValue()) : null, true);
        }
        try {
            DatabaseHelper.getInstance().update(TABLE, builder, "id = ?",
                    Collections.singletonList(new EncryptedValue(id, true)));
        } catch (RuntimeException e) {
            // A runtime failure is only logged under IBG-CR, so the caller cannot tell that the
            // row was left unchanged.
            InstabugLog.error("IBG-CR", "Couldn't update the crash " + id, e);
        }
    }

    public static void insert(CrashReport crash) throws JSONException {
        // putOpt throws JSONException on a value JSON can't hold, such as a non-finite double,
        // before anything is written.
        JSONObject state = new JSONObject();
        if (crash.getAppState() != null) {
            for (State.Entry entry : crash.getAppState().getEntries()) {
                // putOpt skips null values. A later entry with the same name replaces an earlier
                // one, so duplicates keep only the last.
                state.putOpt(entry.getName(), entry.getValue());
            }
        }
        JSONArray attachments = new JSONArray();
        for (Uri uri : crash.getAttachments()) {
            attachments.put(uri.toString());
        }
        ContentValuesBuilder values = new ContentValuesBuilder();
        values.putString("id", crash.getId(), true);
        values.putString("temporary_server_token", crash.getTemporaryServerToken(), true);
        values.putString("crash_message", crash.getCrashMessage(), true);
        // Stored by enum name so retrieve can restore it with valueOf; a renamed CrashReport.State
        // constant would make older rows fail to load.
        values.putString("crash_state", crash.getState().name(), true);
        values.putString("state", state.toString(), true);
        values.putString("attachments", attachments.toString(), true);
        // A crash without a session keeps a null column, and retrieve turns that back into a null
        // session id.
        values.putString("session_id", crash.getSessionId() != null ? crash.getSessionId().getValue() : null, true);
        values.putInteger("handled", crash.isHandled() ? 1 : 0, true);
        values.putString("threads_details", crash.getThreadsDetails(), true);
        DatabaseHelper.getInstance().insert(TABLE, null, values);
    }

    /** The crashes kept, oldest first. */
    public static List<CrashReport> retrieve() throws JSONException {
        List<CrashReport> crashes = new ArrayList<>();
        // Ordered by rowid, so the oldest insert comes first. try-with-resources closes the cursor
        // even when parsing a row throws.
        try (Cursor cursor = DatabaseHelper.getInstance().query(TABLE, null, null, null, null, null, "rowid", null)) {
            while (cursor.moveToNext()) {
                State state = new State();
                // A row whose state isn't valid JSON makes retrieve throw, and none of the crashes
                // read so far are returned.
                JSONObject values = new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("state")));
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // Values come back as JSON reads them (numbers, strings, booleans, nested
                    // JSON), which may differ from the types the entries held before insert.
                    state.getEntries().add(new State.Entry(key, values.get(key)));
                }
                CrashReport crash = new CrashReport(cursor.getString(cursor.getColumnIndexOrThrow("id")), state,
                        cursor.getInt(cursor.getColumnIndexOrThrow("handled")) == 1, false)
                        .setCrashMessage(cursor.getString(cursor.getColumnIndexOrThrow("crash_message")))
                        .setThreadsDetails(cursor.getString(cursor.getColumnIndexOrThrow("threads_details")))
                        .setState(CrashReport.State.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("crash_state"))));
                crash.setTemporaryServerToken(cursor.getString(cursor.getColumnIndexOrThrow("temporary_server_token")));
                String session = cursor.getString(cursor.getColumnIndexOrThrow("session_id"));
                crash.setSessionId(session != null ? SessionId.Factory.fromValue(session) : null);
                JSONArray attachments = new JSONArray(cursor.getString(cursor.getColumnIndexOrThrow("attachments")));
                for (int i = 0; i < attachments.length(); i++) {
                    crash.addAttachment(Uri.parse(attachments.getString(i)));
                }
                crashes.add(crash);
            }
        }
        return crashes;
    }

    public static void delete(String id) {
        DatabaseHelper.getInstance().delete(TABLE, "id = ?", Collections.singletonList(new EncryptedValue(id, true)));
    }
}
