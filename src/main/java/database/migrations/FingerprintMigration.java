/*
 * Adds a fingerprint TEXT column to crashes_table only when a schema probe shows it is missing.
 * The probe reads column names from a query that returns no rows, and any throwable it raises is
 * caught rather than passed to migrate.
 */
package database.migrations;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import kotlin.jvm.internal.Intrinsics;

public final class FingerprintMigration implements Migration {

    /**
     * A LIMIT 0 query returns no rows but still exposes the table's columns, and getColumnIndex
     * gives -1 for an absent name. Example: a table without the column yields -1, so hasColumn
     * stays false and migrate runs the ALTER.
     */
    private final boolean hasFingerprintColumn(SQLiteDatabase db) {
        Object fingerprintColumnResult;
        try {
            kotlin.Result.Companion companion = kotlin.Result.Companion;

            boolean hasColumn = false;
            Cursor cursor = db.rawQuery(
                    "SELECT * FROM crashes_table LIMIT 0",
                    new String[0]
            );

            // A null cursor leaves hasColumn false.
            if (cursor != null) {
                try {
                    int fingerprintColumnIndex =
                            cursor.getColumnIndex("fingerprint");

                    hasColumn = (fingerprintColumnIndex != -1);
                } finally {
                    // The cursor is closed even if getColumnIndex throws.
                    cursor.close();
                }
            }

            fingerprintColumnResult = inline.KotlinResult.b(hasColumn);
        } catch (Throwable error) {
            kotlin.Result.Companion companion = kotlin.Result.Companion;
            fingerprintColumnResult = inline.KotlinResult.b(kotlin.ResultKt.createFailure(error));
        }

        Boolean isFingerprintColumnExist =
                (Boolean) (inline.KotlinResult.g(fingerprintColumnResult)
                        ? Boolean.FALSE
                        : fingerprintColumnResult);

        return isFingerprintColumnExist;
    }


    @Override
    public void migrate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");

        // A present column ends the step, so it can run more than once.
        if (hasFingerprintColumn(db)) {
            return;
        }

        db.execSQL(
                "ALTER TABLE crashes_table ADD COLUMN fingerprint TEXT DEFAULT NULL;"
        );
    }
}
