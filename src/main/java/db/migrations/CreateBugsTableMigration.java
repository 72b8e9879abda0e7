/*
 * Version 3 step that creates bugs_table with all of its bug columns in one statement, including
 * the consent and frustrating-experience columns, and whose predecessor is a lazily built
 * LegacyBugsTableMigration.
 */
package db.migrations;

import android.database.sqlite.SQLiteDatabase;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreateBugsTableMigration extends Migration {
    private final SQLiteDatabase database;
    private final Lazy previousMigration;

    public CreateBugsTableMigration(SQLiteDatabase db) {
        super(db);
        this.database = db;
        // Creating the predecessor waits until getPreviousMigration first runs.
        this.previousMigration = LazyKt.lazy(new PreviousMigrationFactory());
    }

    @Override
    protected MigrationDao getPreviousMigration() {
        return (MigrationDao) this.previousMigration.getValue();
    }

    @Override
    protected int getVersion() {
        return 3;
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    final class PreviousMigrationFactory extends Lambda implements Function0 {
        PreviousMigrationFactory() {
            super(0);
        }

        @Override
        public final LegacyBugsTableMigration invoke() {
            return new LegacyBugsTableMigration(CreateBugsTableMigration.this.getDatabase());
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
            // IF NOT EXISTS makes this a no-op when bugs_table is already present, so an existing
            // table keeps its old columns. id is the primary key, so no two bugs can share an id.
            // initial_frustrating_experience_id has no default here, so rows that omit it hold
            // NULL.
            CreateBugsTableMigration.this.getDatabase().execSQL("CREATE TABLE IF NOT EXISTS bugs_table ( id TEXT PRIMARY KEY,temporary_server_token TEXT,type TEXT,message TEXT,state TEXT,bug_state TEXT,view_hierarchy TEXT,categories_list TEXT,connection_error TEXT DEFAULT NULL,actionable_consent TEXT DEFAULT NULL,initial_frustrating_experience_id INTEGER,backend_frustrating_experience_id TEXT DEFAULT NULL )");
        }

        @Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }
    }
}
