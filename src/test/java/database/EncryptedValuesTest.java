/*
 * Checks how DatabaseHelper stores values in the session_replay_metadata table with database
 * encryption on and off. Each test inserts one session row, then reads the raw column through a
 * separate read-only SQLite connection and compares it with what helper.query returns. The
 * encryption state is global, and teardown sets it back to DISABLED and closes the helper so that
 * no test inherits another's state.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.instabug.library.SdkFeatureStates;
import com.instabug.library.SdkFeatureState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import encryption.EncryptionHelper;

@RunWith(RobolectricTestRunner.class)
public class EncryptedValuesTest {
    /**
     * The helper is a singleton that is initialised for each test and closed after it.
     */
    private final DatabaseHelper helper = DatabaseHelper.getInstance();

    @Before
    public void openDatabase() {
        helper.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void closeDatabase() {
        helper.close();
        SdkFeatureStates.getInstance().setDatabaseEncryptionState(SdkFeatureState.DISABLED);
    }

    private void insertSession(String uuid) {
        ContentValuesBuilder values = new ContentValuesBuilder();
        // The test expects suuid, put with true, to stay plain while the columns put with false
        // are ciphered.
        values.putString("suuid", uuid, true);
        values.putLong("start_time", 42L, false);
        values.putString("status", "RUNNING", false);
        values.putString("partial_id", null, false);
        helper.insert("session_replay_metadata", null, values);
    }

    private String stored(String column) {
        // Opening the file directly bypasses the helper, so the value as stored on disk is seen.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication()
                .getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT " + column + " FROM session_replay_metadata", null)) {
            // Reads only the first row, which is enough because each test inserts a single row.
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            db.close();
        }
    }

    private void assertReadsBack(EncryptedValue where) {
        try (Cursor cursor = helper.query("session_replay_metadata", null, "status = ?",
                Collections.singletonList(where), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("s1", cursor.getString(cursor.getColumnIndex("suuid")));
            assertEquals("RUNNING", cursor.getString(cursor.getColumnIndex("status")));
            assertEquals(42L, cursor.getLong(cursor.getColumnIndex("start_time")));
            // The SQL NULL in partial_id reads as 0 through getInt.
            assertEquals(0, cursor.getInt(cursor.getColumnIndex("partial_id")));
        }
    }

    @Test
    public void encryptedValuesAreStoredCipheredAndReadBackPlain() {
        SdkFeatureStates.getInstance().setDatabaseEncryptionState(SdkFeatureState.ENABLED);
        insertSession("s1");

        assertEquals("s1", stored("suuid"));
        assertNotEquals("RUNNING", stored("status"));
        assertNotEquals("42", stored("start_time"));
        // A null value stays null even with encryption on.
        assertEquals(null, stored("partial_id"));
        assertReadsBack(new EncryptedValue("RUNNING", false));
        // The same value passed with true finds no row.
        try (Cursor cursor = helper.query("session_replay_metadata", null, "status = ?",
                Collections.singletonList(new EncryptedValue("RUNNING", true)), null, null, null, null)) {
            assertFalse(cursor.moveToFirst());
        }
    }

    @Test
    public void twoValuesOfOneLengthAreNotCipheredWithOneKeystream() {
        // Both values are 7 characters long and are encrypted with the same second argument. If
        // both used one keystream, then c = p XOR k gives c1 XOR c2 = p1 XOR p2 at every position.
        // The loop tests that equality over the first 7 decoded bytes, and the test wants it to
        // fail somewhere.
        byte[] running = Base64.decode(EncryptionHelper.encrypt("RUNNING", 2), Base64.NO_WRAP);
        byte[] stopped = Base64.decode(EncryptionHelper.encrypt("STOPPED", 2), Base64.NO_WRAP);
        boolean oneKeystream = true;
        for (int i = 0; i < 7; i++) {
            oneKeystream &= (running[i] ^ stopped[i]) == ("RUNNING".charAt(i) ^ "STOPPED".charAt(i));
        }

        assertFalse(oneKeystream);
    }

    @Test
    public void withEncryptionOffValuesStayPlain() {
        insertSession("s1");

        assertEquals("RUNNING", stored("status"));
        assertEquals("42", stored("start_time"));
        assertReadsBack(new EncryptedValue("RUNNING", false));
    }
}
