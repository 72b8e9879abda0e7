/*
 * Opens the diagnostics SQLite database at schema version 3 and hands schema work to
 * DatabaseMigrations: creation on first open, migration on upgrade, drop-then-create on downgrade.
 * Foreign keys are enabled in onConfigure, which Android runs before create, upgrade or open, so
 * constraints also apply during migrations.
 */
package diagnostics.storage;

import app.database.DatabaseMigrations;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DiagnosticsDatabase extends SQLiteOpenHelper {

    public static final Companion Companion = new Companion(null);

    public DiagnosticsDatabase(Context context) {
        // Raising this version makes the next open call onUpgrade with the old number; lowering it
        // triggers onDowngrade.
        super(context, "ibg_diagnostics.db", null, 3);
    }

    @Override
    public void onConfigure(SQLiteDatabase database) {
        super.onConfigure(database);
        if (database != null) {
            database.setForeignKeyConstraintsEnabled(true);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        DatabaseMigrations.createSchema(database);
    }

    @Override
    public void onDowngrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Downgrades keep no data: the schema is dropped and recreated.
        DatabaseMigrations.dropSchema(database);
        onCreate(database);
    }

    @Override
    public void onOpen(SQLiteDatabase database) {
        super.onOpen(database);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // newVersion is not passed on; the migration receives only the old version.
        DatabaseMigrations.migrate(database, oldVersion);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
