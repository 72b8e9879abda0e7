/*
 * Drops bugs_table only when it holds no rows or cannot be queried; a table with rows is kept.
 */
package database.migrations;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BugsTableDropMigration implements Migration {
    @Override
    public void migrate(SQLiteDatabase database) {
        if (database != null) {
            try (Cursor cursor = database.query(
                    "bugs_table",
                    null, null, null, null, null, null
            )) {
                // A null cursor counts as empty, so the table is dropped.
                if (cursor == null || cursor.getCount() <= 0) {
                    database.execSQL("DROP TABLE IF EXISTS bugs_table");
                }
            } catch (Exception e) {
                // Reached when the query fails, for example if the table is missing; IF EXISTS
                // keeps the drop harmless then.
                database.execSQL("DROP TABLE IF EXISTS bugs_table");
            }
        }
    }
}
