/*
 * Adds the nullable actionable_consent text column to bugs_table as the version 16 step, with a
 * lazily built LegacyBugsMigration as its predecessor that shares the same database handle.
 */
package db.migrations;

import android.database.sqlite.SQLiteDatabase;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AddBugsConsentColumnsMigration extends Migration {
    private final SQLiteDatabase database;
    private final Lazy previousMigration;

    public AddBugsConsentColumnsMigration(SQLiteDatabase db) {
        super(db);
        this.database = db;
        // LazyKt.lazy defers building the predecessor until getPreviousMigration is first called,
        // so constructing this step does not construct the earlier steps.
        this.previousMigration = LazyKt.lazy(new PreviousMigrationFactory());
    }

    @Override
    protected MigrationDao getPreviousMigration() {
        return (MigrationDao) this.previousMigration.getValue();
    }

    @Override
    protected int getVersion() {
        return 16;
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    final class PreviousMigrationFactory extends Lambda implements Function0 {
        PreviousMigrationFactory() {
            super(0);
        }

        @Override
        public final LegacyBugsMigration invoke() {
            return new LegacyBugsMigration(AddBugsConsentColumnsMigration.this.getDatabase());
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
            // SQLite rejects ADD COLUMN when a column of that name already exists, and rows
            // already in the table read NULL for the new column.
            AddBugsConsentColumnsMigration.this.getDatabase().execSQL("ALTER TABLE bugs_table ADD COLUMN actionable_consent TEXT DEFAULT NULL");
        }

        @Override
        public Object invoke() {
            // Function0 must return an object, so the Unit singleton is returned once the schema
            // change has run.
            execute();
            return Unit.INSTANCE;
        }
    }
}
