/*
 * Entry point for upgrading, creating and dropping the schema, delegating to CustomTraceDatabase
 * and DatabaseSchema. migrate runs the migration from the given old version. Any Throwable it
 * raises is caught, the schema is dropped, and the error is reported as a non-fatal.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;
import attachments.AttachmentRegistry;
import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;
import kotlin.Unit;

public final class DatabaseMigrations {
    public static final DatabaseMigrations INSTANCE = new DatabaseMigrations();

    private DatabaseMigrations() {
    }

    private final CustomTraceDatabase newMigration(SQLiteDatabase db) {
        return new CustomTraceDatabase(db);
    }

    public static final void migrate(SQLiteDatabase database, int oldVersion) {
        // A null database makes migrate do nothing at all.
        if (database != null) {
            Object firstOrNull;
            try {
                Result.Companion companion = Result.Companion;
                INSTANCE.newMigration(database).migrateFrom(oldVersion);
                firstOrNull = KotlinResult.b(Unit.INSTANCE);
            } catch (Throwable t) {
                Result.Companion companion2 = Result.Companion;
                firstOrNull = KotlinResult.b(ResultKt.createFailure(t));
            }
            Throwable th = KotlinResult.d(firstOrNull);
            // After a failed migration, the whole schema is dropped before reporting. For
            // oldVersion 2, the message reads "Couldn't run migration on DB version 2".
            if (th != null) {
                DatabaseSchema.drop(database);
                AttachmentRegistry.reportNonFatal(th, "Couldn't run migration on DB version " + oldVersion);
            }
            KotlinResult.a(firstOrNull);
        }
    }

    public static final void createSchema(SQLiteDatabase database) {
        DatabaseSchema.create(database);
    }

    public static final void dropSchema(SQLiteDatabase database) {
        DatabaseSchema.drop(database);
    }
}
