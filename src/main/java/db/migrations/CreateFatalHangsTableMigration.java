/*
 * Version 4 step that creates fatal_hangs_table and chains back to the version 3
 * CreateBugsTableMigration, which is built lazily on the same database, so the predecessor of this
 * step is the bugs table step.
 */
package db.migrations;

import android.database.sqlite.SQLiteDatabase;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreateFatalHangsTableMigration extends Migration {
    private final SQLiteDatabase database;
    private final Lazy previousMigration;

    public CreateFatalHangsTableMigration(SQLiteDatabase db) {
        super(db);
        this.database = db;
        // The predecessor is created on the first getPreviousMigration call rather than here.
        this.previousMigration = LazyKt.lazy(new PreviousMigrationFactory());
    }

    @Override
    protected MigrationDao getPreviousMigration() {
        return (MigrationDao) this.previousMigration.getValue();
    }

    @Override
    protected int getVersion() {
        return 4;
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    final class PreviousMigrationFactory extends Lambda implements Function0 {
        PreviousMigrationFactory() {
            super(0);
        }

        @Override
        public final CreateBugsTableMigration invoke() {
            return new CreateBugsTableMigration(CreateFatalHangsTableMigration.this.getDatabase());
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
            // No primary key or unique constraint is declared, so several rows may share an id. IF
            // NOT EXISTS leaves an existing table and its data untouched, and uuid stays NULL
            // unless it is written.
            CreateFatalHangsTableMigration.this.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS fatal_hangs_table ( id TEXT,temporary_server_token TEXT,message TEXT,fatal_hang_state TEXT,state TEXT,main_thread_details TEXT,threads_details TEXT,last_activity TEXT,uuid TEXT DEFAULT NULL)");
        }

        @Override
        public Object invoke() {
            // Runs the CREATE and then returns Unit, because Function0 needs a return value.
            execute();
            return Unit.INSTANCE;
        }
    }
}
