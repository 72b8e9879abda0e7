package db.migrations;

import android.database.sqlite.SQLiteDatabase;

import kotlin.jvm.functions.Function0;

/**
 * A schema step that brings the database to getVersion(): migrating from an older version runs the
 * earlier steps first, oldest first, then this one.
 */
public abstract class Migration implements MigrationDao {
    private final SQLiteDatabase db;

    protected Migration(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * The step before this one, or null for the first.
     */
    protected abstract MigrationDao getPreviousMigration();

    protected abstract int getVersion();

    public abstract void migrate();

    protected final void execute(Function0 step) {
        // Runs the step directly, with no error handling of its own.
        step.invoke();
    }

    @Override
    public void migrateFrom(int oldVersion) {
        // When the database is already at or past this version, neither this step nor any earlier
        // one runs. For example, oldVersion 4 stops at the version-2 step, and the chain then runs
        // the version-5 step and every later one.
        if (oldVersion >= getVersion()) {
            return;
        }
        MigrationDao previous = getPreviousMigration();
        if (previous != null) {
            // The recursion runs the oldest pending step first. Each step skips itself if the
            // database already has its version.
            previous.migrateFrom(oldVersion);
        }
        migrate();
    }
}
