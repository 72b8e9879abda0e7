package database.migrations;

import android.database.sqlite.SQLiteDatabase;

/**
 * Adds the threads details column to the crashes table.
 */
public class ThreadsDetailsMigration implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        // This has no column check, so running it twice fails with a duplicate column error.
        db.execSQL("ALTER TABLE crashes_table ADD COLUMN threads_details TEXT");
    }
}
