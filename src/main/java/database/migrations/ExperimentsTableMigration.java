/*
 * Creates experiments_table, one TEXT experiment per auto-numbered row, unless it already exists.
 */
package database.migrations;

import android.database.sqlite.SQLiteDatabase;

public class ExperimentsTableMigration implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS experiments_table ( experiment_id INTEGER PRIMARY KEY AUTOINCREMENT,experiment TEXT)");
    }
}
