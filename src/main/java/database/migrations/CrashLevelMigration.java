/*
 * Adds a nullable level column to crashes_table once, then sets level 2 on the rows already marked
 * handled.
 */
package database.migrations;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import app.schema.ColumnChecker;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class CrashLevelMigration implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        // An existing column skips both the ALTER and the update, so running the step again
        // changes nothing.
        if (ColumnChecker.INSTANCE.hasColumn(db, "crashes_table", "level")) {
            return;
        }

        db.execSQL(
                "ALTER TABLE crashes_table ADD COLUMN level INTEGER DEFAULT NULL"
        );

        ContentValues values = new ContentValues();
        // Only rows with handled = 1 get level 2; all other existing rows keep NULL.
        values.put("level", 2);

        Unit unit = Unit.INSTANCE;

        db.update(
                "crashes_table",
                values,
                "handled = ?",
                new String[]{"1"}
        );
    }
}
