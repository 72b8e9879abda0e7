package db.migrations;

import android.database.sqlite.SQLiteDatabase;

/**
 * Version 2, the start of the chain: there is no earlier step and nothing to change. (Dropping an
 * empty bugs_table here, as BugsTableDropMigration does, would make versions 16 and 17 fail: version
 * 3 creates the columns they add.)
 */
public final class LegacyBugsTableMigration extends Migration {
    private final SQLiteDatabase database;

    public LegacyBugsTableMigration(SQLiteDatabase db) {
        super(db);
        this.database = db;
    }

    @Override
    protected MigrationDao getPreviousMigration() {
        // Null ends the chain, so migrateFrom walks back no further than this step.
        return null;
    }

    @Override
    protected int getVersion() {
        return 2;
    }

    /**
     * Nothing runs here. The chain only needs this step's version.
     */
    @Override
    public void migrate() {
    }
}
