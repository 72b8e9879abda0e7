package app.crash6;

import android.content.ContentValues;

import app.config2.InstabugLog;

import database.ContentValuesBuilder;
import database.DatabaseHelper;
import database.EncryptedValue;

import java.util.Collections;
import java.util.Map;

/** The stored crashes (crashes_table): a crash's row, found by its temporary token, takes the given values. */
public final class CrashDbHelper {
    private CrashDbHelper() {
    }

    public static void update(String temporaryServerToken, ContentValues values) {
        ContentValuesBuilder builder = new ContentValuesBuilder();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            builder.putString(entry.getKey(), String.valueOf(entry.getValue()), true);
        }
        try {
            DatabaseHelper.getInstance().update("crashes_table", builder, "temporary_server_token = ?",
                    Collections.singletonList(new EncryptedValue(temporaryServerToken, true)));
        } catch (RuntimeException e) {
            InstabugLog.error("IBG-CR", "Couldn't update the crash " + temporaryServerToken, e);
        }
    }
}
