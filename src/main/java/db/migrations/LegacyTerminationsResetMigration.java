/*
 * Step to version 8. Below it, migrateFrom runs CreateTerminationsTableMigration's chain first and
 * then these two experiments changes; at 8 or later nothing runs.
 */
package db.migrations;

import android.database.sqlite.SQLiteDatabase;

import database.migrations.ExperimentsTableMigration;
import database.migrations.ApmExperimentMigration;

/**
 * Versions 7 and 8, chained after CreateTerminationsTableMigration: the experiments tables.
 */
public final class LegacyTerminationsResetMigration extends Migration {
    private final SQLiteDatabase database;

    public LegacyTerminationsResetMigration(SQLiteDatabase db) {
        super(db);
        this.database = db;
    }

    @Override
    protected MigrationDao getPreviousMigration() {
        return new CreateTerminationsTableMigration(database);
    }

    @Override
    protected int getVersion() {
        return 8;
    }

    @Override
    public void migrate() {
        // Runs before the APM experiment change, on the same database the chain was built with.
        new ExperimentsTableMigration().migrate(database);
        new ApmExperimentMigration().migrate(database);
    }
}
