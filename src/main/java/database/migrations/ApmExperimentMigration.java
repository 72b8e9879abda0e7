/*
 * Schema step that creates a per-session experiments table, adds an experiment count column to
 * session metadata and drops two SDK tables; a null database does nothing.
 */
package database.migrations;

import android.database.sqlite.SQLiteDatabase;

public final class ApmExperimentMigration implements Migration {
    @Override
    public void migrate(SQLiteDatabase database) {
        if (database != null) {
            // The UNIQUE session_id allows one experiment row per session, and the cascade deletes
            // it with its session.
            database.execSQL(
                    "CREATE TABLE IF NOT EXISTS apm_experiment ( id INTEGER PRIMARY KEY AUTOINCREMENT,experiment_array BLOB,session_id INTEGER UNIQUE , CONSTRAINT session_id_foreign_key FOREIGN KEY (session_id) REFERENCES apm_session_table(session_id) ON DELETE CASCADE )"
            );
            database.execSQL(
                    "ALTER TABLE apm_session_meta_data ADD COLUMN experiments_total_count  INTEGER DEFAULT 0"
            );
            database.execSQL("DROP TABLE IF EXISTS sdk_api");
            database.execSQL("DROP TABLE IF EXISTS sdk_event");
        }
    }
}
