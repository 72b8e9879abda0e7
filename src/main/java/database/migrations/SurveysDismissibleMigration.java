/*
 * Adds an isDismissible flag to surveys_table, set to 1 for existing and new rows.
 */
package database.migrations;

import android.database.sqlite.SQLiteDatabase;

public class SurveysDismissibleMigration implements Migration {
    @Override
    public void migrate(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE surveys_table ADD COLUMN isDismissible BOOLEAN DEFAULT 1");
    }
}
