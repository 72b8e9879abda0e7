/*
 * Step to version 5 of the chain. A database already at 5 or later skips it; an older one first
 * goes through CreateFatalHangsTableMigration and the steps before it, then gets the three crash
 * changes here.
 */
package db.migrations;

import android.database.sqlite.SQLiteDatabase;

import database.migrations.ThreadsDetailsMigration;
import database.migrations.FingerprintMigration;
import database.migrations.CrashLevelMigration;

/**
 * Version 5 step, chained after CreateFatalHangsTableMigration: the crashes_table columns
 * (threads details, fingerprint, level).
 */
public final class LegacyTerminationsMigration extends Migration {
    private final SQLiteDatabase database;

    public LegacyTerminationsMigration(SQLiteDatabase db) {
        super(db);
        this.database = db;
    }

    @Override
    protected MigrationDao getPreviousMigration() {
        // Built anew on each migrateFrom call, sharing this step's database.
        return new CreateFatalHangsTableMigration(database);
    }

    @Override
    protected int getVersion() {
        return 5;
    }

    @Override
    public void migrate() {
        new ThreadsDetailsMigration().migrate(database);
        new FingerprintMigration().migrate(database);
        new CrashLevelMigration().migrate(database);
    }
}
