/*
 * Schema step for network_logs that asks ColumnChecker about user_modified before altering the
 * table, so a second run makes no change.
 */
package database.migrations;

import android.database.sqlite.SQLiteDatabase;
import app.schema.ColumnChecker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Adds the user_modified column to the network logs table when it is missing.
 */
public final class NetworkLogsUserModifiedMigration implements Migration {

    @Override
    public void migrate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        if (ColumnChecker.INSTANCE.hasColumn(
                db,
                "network_logs",
                "user_modified"
        )) {
            return;
        }

        db.execSQL(
                "ALTER TABLE network_logs ADD COLUMN user_modified  BOOLEAN DEFAULT 0"
        );
    }

}
