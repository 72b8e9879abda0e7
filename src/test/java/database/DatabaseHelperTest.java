/*
 * Opens hand-built older databases through the DatabaseHelper singleton and reads the result back
 * over a separate read-only connection. oldDatabase writes tables and a user_version into a side
 * file and renames it onto the helper's path. openThroughHelper closes and reinitialises the
 * helper and runs one query so it opens that file. read flattens rows into comma- and
 * semicolon-separated text. One test expects an upgrade from version 4 to add columns with
 * defaults and rewrite some values. The other expects a failing step to leave an empty newest
 * schema that still accepts inserts.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        // Closing after each test lets the next test replace the file and reopen it through init.
        DatabaseHelper.getInstance().close();
    }

    /** Made beside and put in place whole: the started SDK's work may look for the database meanwhile. */
    private void oldDatabase(int version, String... statements) {
        File path = context.getDatabasePath(DatabaseHelper.DATABASE_NAME);
        File made = new File(path.getPath() + ".old");
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(made, null);
        for (String sql : statements) {
            db.execSQL(sql);
        }
        // The helper chooses its upgrade steps from this user_version.
        db.setVersion(version);
        db.close();
        // renameTo returns false rather than throwing, so the assert turns a failed swap into a
        // test failure.
        assertTrue(made.renameTo(path));
    }

    private void openThroughHelper() {
        // The started SDK (session replay) may have the database open already.
        DatabaseHelper.getInstance().close();
        DatabaseHelper.getInstance().init(context);
        // The query makes the helper open the file; the cursor is closed at once.
        DatabaseHelper.getInstance().query("sqlite_master", null, null, null, null, null, null, null).close();
    }

    private String read(String sql) {
        // A separate read-only connection sees the file as the helper left it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath(DatabaseHelper.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, null)) {
            StringBuilder rows = new StringBuilder();
            while (cursor.moveToNext()) {
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // getString gives null for a NULL column, and StringBuilder.append writes it
                    // as "null", so "c2,null,null,null;" means three NULL columns.
                    rows.append(i == 0 ? "" : ",").append(cursor.getString(i));
                }
                rows.append(";");
            }
            return rows.toString();
        } finally {
            db.close();
        }
    }

    @Test
    public void databaseAtVersion4IsUpgradedKeepingItsRows() {
        oldDatabase(4,
                "CREATE TABLE bugs_table ( id TEXT PRIMARY KEY,message TEXT)",
                "INSERT INTO bugs_table VALUES ('b1','crashed on save')",
                "CREATE TABLE crashes_table ( id TEXT PRIMARY KEY,handled INTEGER)",
                "INSERT INTO crashes_table VALUES ('c1',1),('c2',0)",
                "CREATE TABLE surveys_table ( id INTEGER PRIMARY KEY)",
                "INSERT INTO surveys_table VALUES (7)",
                "CREATE TABLE network_logs ( id INTEGER PRIMARY KEY AUTOINCREMENT)",
                "INSERT INTO network_logs VALUES (3)",
                "CREATE TABLE apm_session_table ( session_id INTEGER PRIMARY KEY AUTOINCREMENT)",
                "CREATE TABLE apm_session_meta_data ( session_id INTEGER)",
                "CREATE TABLE session_table ( id INTEGER PRIMARY KEY AUTOINCREMENT)",
                "INSERT INTO session_table VALUES (1)",
                "CREATE TABLE session_replay_metadata ( suuid TEXT PRIMARY KEY,start_time INTEGER,partial_id INTEGER,status TEXT)",
                "INSERT INTO session_replay_metadata VALUES ('s1',10,1,'OFFLINE'),('s2',20,2,'RUNNING')");

        openThroughHelper();

        // The added bugs_table columns read null except initial_frustrating_experience_id, which
        // reads 0.
        assertEquals("b1,crashed on save,null,0,null;", read("SELECT id,message,actionable_consent,initial_frustrating_experience_id,backend_frustrating_experience_id FROM bugs_table"));
        // For c1, handled 1 becomes level 2; for c2, handled 0 leaves level null.
        assertEquals("c1,2,null,null;c2,null,null,null;", read("SELECT id,level,fingerprint,threads_details FROM crashes_table ORDER BY id"));
        assertEquals("7,1;", read("SELECT id,isDismissible FROM surveys_table"));
        assertEquals("3,0;", read("SELECT id,user_modified FROM network_logs"));
        assertEquals("1,1;", read("SELECT id,sr_evaluated FROM session_table"));
        // Only the OFFLINE row moves to READY_FOR_SYNC; the RUNNING row keeps its status.
        assertEquals("s1,READY_FOR_SYNC;s2,RUNNING;", read("SELECT suuid,status FROM session_replay_metadata ORDER BY suuid"));
        // Tables absent at version 4 exist afterwards, empty.
        assertEquals("", read("SELECT * FROM terminations_table"));
        assertEquals("", read("SELECT * FROM apm_experiment"));
    }

    @Test
    public void failedUpgradeLeavesTheNewestSchema() {
        // Without bugs_table the version 16 step fails: the schema is dropped and made anew.
        oldDatabase(15,
                "CREATE TABLE session_table ( id INTEGER PRIMARY KEY AUTOINCREMENT)",
                "INSERT INTO session_table VALUES (1)");

        openThroughHelper();

        // The old session row is gone, showing the tables were dropped and made again.
        assertEquals("", read("SELECT * FROM session_table"));
        ContentValuesBuilder values = new ContentValuesBuilder();
        values.putString("id", "b1", true);
        values.putString("actionable_consent", "yes", true);
        // The insert works only because the remade bugs_table has actionable_consent, a column the
        // setup never created.
        assertTrue(DatabaseHelper.getInstance().insert("bugs_table", null, values) > 0);
        try (Cursor cursor = DatabaseHelper.getInstance().query("bugs_table", new String[]{"actionable_consent"},
                "id = ?", Collections.singletonList(new EncryptedValue("b1", true)), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("yes", cursor.getString(0));
        }
    }
}
