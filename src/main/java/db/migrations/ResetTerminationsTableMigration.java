/*
 * Version 9 step that rebuilds terminations_table empty and deletes the non_fatal and
 * non_fatal_occurrence tables, with a lazily built LegacyTerminationsResetMigration as its
 * predecessor.
 */
package db.migrations;

import android.database.sqlite.SQLiteDatabase;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import modules.ModuleInitializer;

public final class ResetTerminationsTableMigration extends Migration {
    private final SQLiteDatabase database;
    private final Lazy previousMigration;

    public ResetTerminationsTableMigration(SQLiteDatabase db) {
        super(db);
        this.database = db;
        // The predecessor is built on the first getPreviousMigration call and reused after that.
        this.previousMigration = LazyKt.lazy(new PreviousMigrationFactory());
    }

    @Override
    protected MigrationDao getPreviousMigration() {
        return (MigrationDao) this.previousMigration.getValue();
    }

    @Override
    protected int getVersion() {
        return 9;
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    final class PreviousMigrationFactory extends Lambda implements Function0 {
        PreviousMigrationFactory() {
            super(0);
        }

        @Override
        public final LegacyTerminationsResetMigration invoke() {
            return new LegacyTerminationsResetMigration(ResetTerminationsTableMigration.this.getDatabase());
        }
    }

    @Override
    public void migrate() {
        execute(new MigrationStep());
    }

    final class MigrationStep extends Lambda implements Function0 {
        MigrationStep() {
            super(0);
        }

        public final void execute() {
            SQLiteDatabase database = ResetTerminationsTableMigration.this.getDatabase();
            // Dropping first is what forces the new schema, because the CREATE below uses IF NOT
            // EXISTS and would otherwise keep the old table. All existing termination rows are
            // lost.
            database.execSQL("DROP TABLE IF EXISTS terminations_table");
            // ModuleInitializer.initialize runs between the drop and the re-create, at a point
            // where no terminations_table exists.
            ModuleInitializer.initialize();
            database.execSQL("CREATE TABLE IF NOT EXISTS terminations_table ( id INTEGER,temporary_server_token TEXT,termination_state TEXT,state TEXT,uuid TEXT DEFAULT NULL)");
            // IF EXISTS lets both drops succeed when the tables were never created, so running
            // this step again does not fail at these statements.
            database.execSQL("DROP TABLE IF EXISTS non_fatal");
            database.execSQL("DROP TABLE IF EXISTS non_fatal_occurrence");
        }

        @Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }
    }
}
