/*
 * Version 17 step that adds two frustrating-experience id columns to bugs_table, with the version
 * 16 AddBugsConsentColumnsMigration as its predecessor, created on demand over the same database.
 */
package db.migrations;

import android.database.sqlite.SQLiteDatabase;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AddSoltaDexColumnsMigration extends Migration {
    private final SQLiteDatabase database;
    private final Lazy previousMigration;

    public AddSoltaDexColumnsMigration(SQLiteDatabase db) {
        super(db);
        this.database = db;
        // The lazy wrapper builds AddBugsConsentColumnsMigration only on first access and caches
        // it, so repeated getPreviousMigration calls return one instance.
        this.previousMigration = LazyKt.lazy(new PreviousMigrationFactory());
    }

    @Override
    protected MigrationDao getPreviousMigration() {
        return (MigrationDao) this.previousMigration.getValue();
    }

    @Override
    protected int getVersion() {
        return 17;
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    final class PreviousMigrationFactory extends Lambda implements Function0 {
        PreviousMigrationFactory() {
            super(0);
        }

        @Override
        public final AddBugsConsentColumnsMigration invoke() {
            return new AddBugsConsentColumnsMigration(AddSoltaDexColumnsMigration.this.getDatabase());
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
            // DEFAULT 0 gives every existing row 0 rather than NULL for the integer id, while the
            // text id added below stays NULL until it is written.
            AddSoltaDexColumnsMigration.this.getDatabase().execSQL("ALTER TABLE bugs_table ADD COLUMN initial_frustrating_experience_id INTEGER DEFAULT 0");
            // The two ALTER statements run one after the other, so if the first throws, this
            // second column is not added.
            AddSoltaDexColumnsMigration.this.getDatabase().execSQL("ALTER TABLE bugs_table ADD COLUMN backend_frustrating_experience_id TEXT DEFAULT NULL");
        }

        @Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }
    }
}
