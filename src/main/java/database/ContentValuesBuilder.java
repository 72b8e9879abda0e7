/*
 * Collects column values for a database write as strings, encrypting each one unless encryption is
 * switched off or the caller bypasses it, then hands them over as ContentValues. Callers make any
 * mix of put calls, then call toContentValues; a later put with the same key replaces the earlier
 * value.
 */
package database;

import android.content.ContentValues;

import com.instabug.library.SdkFeatureStates;

import java.util.HashMap;
import java.util.Map;

import encryption.EncryptionHelper;

/**
 * Helper class to handle encrypting the values inserted into the database.
 */
public class ContentValuesBuilder {

    private final HashMap<String, String> values = new HashMap<>();
    /**
     * Read once when the builder is created, so a later change to the feature state does not
     * affect this instance.
     */
    private final boolean isEnabled = SdkFeatureStates.getInstance().getDatabaseEncryptionState() == com.instabug.library.SdkFeatureState.ENABLED;
    public void putInteger(String key, Integer value, boolean bypassEncryption) {
        if (bypassEncryption || !isEnabled) {
            values.put(key, value == null ? null : String.valueOf(value));
        } else {
            values.put(key, EncryptionHelper.encrypt(String.valueOf(value), 2));
        }
    }

    public void putLong(String key, Long value, boolean bypassEncryption) {
        if (bypassEncryption || !isEnabled) {
            values.put(key, value == null ? null : String.valueOf(value));
        } else {
            values.put(key, EncryptionHelper.encrypt(String.valueOf(value), 2));
        }
    }

    public void putString(String key, String value, boolean bypassEncryption) {
        if (bypassEncryption || !isEnabled) {
            values.put(key, value == null ? null : value);
        } else {
            values.put(key, EncryptionHelper.encrypt(value, 2));
        }
    }

    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            // Null entries are dropped, so the key is left out of the result instead of being
            // written as SQL NULL.
            if (entry.getValue() != null) {
                contentValues.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return contentValues;
    }
}
