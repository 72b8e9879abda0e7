/*
 * Single entry point that builds the version 18 migration head and runs it from the caller's old
 * version. On any exception it drops the schema through SchemaMigrator and reports a non-fatal
 * error. It also exposes schema create and drop.
 */
package db.migrations;

import android.database.sqlite.SQLiteDatabase;
import attachments.AttachmentRegistry;

public final class MigrationRunner {
    public static final MigrationRunner INSTANCE = new MigrationRunner();

    private MigrationRunner() {
    }

    public final NorlaVoMetadataMigration norlaVoMigrationFor(SQLiteDatabase database) {
        return new NorlaVoMetadataMigration(database);
    }

    public static final void runMigration(SQLiteDatabase db, int oldVersion) {
        // A null database is skipped silently, and nothing is reported.
        if (db != null) {
            try {
                INSTANCE.norlaVoMigrationFor(db).migrateFrom(oldVersion);
            } catch (Exception e) {
                // A failed migration drops the schema and reports the error
                new SchemaMigrator(db).drop();
                // This report follows the drop, so if the drop throws, no report is made. For
                // oldVersion 12 the message ends with "DB version 12".
                AttachmentRegistry.reportNonFatal(e, "Couldn't run migration on DB version " + oldVersion);
            }
        }
    }

    public static final void createSchema(SQLiteDatabase db) {
        new SchemaMigrator(db).create();
    }

    public static final void dropSchema(SQLiteDatabase db) {
        new SchemaMigrator(db).drop();
    }
}
