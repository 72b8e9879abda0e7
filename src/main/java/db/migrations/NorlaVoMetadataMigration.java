/*
 * Adds the sr_evaluated flag to session_table and moves every session replay metadata row whose
 * status is OFFLINE to READY_FOR_SYNC, building its predecessor step lazily from the shared
 * database.
 */
package db.migrations;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Version 18 step and head of the chain that MigrationRunner starts from; chained after
 * AddSoltaDexColumnsMigration.
 */
public final class NorlaVoMetadataMigration extends Migration {
    private final SQLiteDatabase database;
    private final Lazy previousMigration;

    public NorlaVoMetadataMigration(SQLiteDatabase db) {
        super(db);
        this.database = db;
        // Lazy creation means that building this head does not instantiate every earlier step up
        // front.
        this.previousMigration = LazyKt.lazy(new PreviousMigrationFactory());
    }

    @Override
    protected MigrationDao getPreviousMigration() {
        return (MigrationDao) this.previousMigration.getValue();
    }

    @Override
    protected int getVersion() {
        return 18;
    }

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    final class PreviousMigrationFactory extends Lambda implements Function0 {
        PreviousMigrationFactory() {
            super(0);
        }

        @Override
        public final AddSoltaDexColumnsMigration invoke() {
            return new AddSoltaDexColumnsMigration(NorlaVoMetadataMigration.this.getDatabase());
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
            // With DEFAULT 1, every pre-existing session row reads 1 rather than NULL once the
            // column is added.
            NorlaVoMetadataMigration.this.getDatabase().execSQL("ALTER TABLE session_table ADD COLUMN sr_evaluated   INTEGER  DEFAULT 1");
            // Reaching this line means the ALTER succeeded; a failure there skips the status
            // update below.
            SQLiteDatabase database = NorlaVoMetadataMigration.this.getDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put("status", "READY_FOR_SYNC");
            // The status literal is passed as a bound argument for the ? placeholder. Rows with
            // any other status are left alone, zero matches is not an error, and the returned
            // count is unused.
            database.update("session_replay_metadata", contentValues, "status = ?", new String[]{"OFFLINE"});
        }

        @Override
        public Object invoke() {
            execute();
            return Unit.INSTANCE;
        }
    }
}
