/*
 * Step to version 15. When the stored version is below 15, migrateFrom in the base class first
 * runs the ResetTerminationsTableMigration chain, then this step's two changes.
 */
package db.migrations;

import android.database.sqlite.SQLiteDatabase;

import database.migrations.SurveysDismissibleMigration;
import database.migrations.NetworkLogsUserModifiedMigration;

/**
 * Versions 10 to 15, chained after ResetTerminationsTableMigration: the surveys and network
 * logs columns.
 */
public final class LegacyBugsMigration extends Migration {
    private final SQLiteDatabase database;

    public LegacyBugsMigration(SQLiteDatabase db) {
        super(db);
        this.database = db;
    }

    @Override
    protected MigrationDao getPreviousMigration() {
        return new ResetTerminationsTableMigration(database);
    }

    @Override
    protected int getVersion() {
        return 15;
    }

    @Override
    public void migrate() {
        // The surveys change runs before the network logs one, and both run on the database this
        // step was built with.
        new SurveysDismissibleMigration().migrate(database);
        new NetworkLogsUserModifiedMigration().migrate(database);
    }
}
