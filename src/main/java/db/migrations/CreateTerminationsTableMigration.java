/*
 * Version 6 step that creates terminations_table, with a LegacyTerminationsMigration built on
 * demand over the same database as its predecessor.
 */
package db.migrations;

import android.database.sqlite.SQLiteDatabase;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreateTerminationsTableMigration extends Migration {
    private final SQLiteDatabase database;
    private final Lazy previousMigration;

    public CreateTerminationsTableMigration(SQLiteDatabase db) {
        super(db);
        this.database = db;
        // The predecessor is deferred through LazyKt.lazy, so constructing this step does not
        // construct the earlier chain.
        this.previousMigration = LazyKt.lazy(new PreviousMigrationFactory());
    }

    @Override
    protected MigrationDao getPreviousMigration() {
        return (MigrationDao) this.previousMigration.getValue();
    }

    @Override
    protected int getVersion() {
        return 6;
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    final class PreviousMigrationFactory extends Lambda implements Function0 {
        PreviousMigrationFactory() {
            super(0);
        }

        @Override
        public final LegacyTerminationsMigration invoke() {
            return new LegacyTerminationsMigration(CreateTerminationsTableMigration.this.getDatabase());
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
            // id is a plain INTEGER without PRIMARY KEY, so SQLite does not alias it to the rowid
            // and duplicate ids are allowed. IF NOT EXISTS skips creation when the table exists,
            // and that table keeps whatever columns it already has.
            CreateTerminationsTableMigration.this.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS terminations_table ( id INTEGER,temporary_server_token TEXT,termination_state TEXT,state TEXT,uuid TEXT DEFAULT NULL)");
        }

        @Override
        public Object invoke() {
            // Function0 requires a return value, so Unit is returned after the CREATE runs.
            execute();
            return Unit.INSTANCE;
        }
    }
}
