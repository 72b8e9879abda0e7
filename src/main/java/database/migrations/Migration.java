package database.migrations;

import android.database.sqlite.SQLiteDatabase;

/**
 * One change to the schema of the SDK's database.
 */
public interface Migration {
    /**
     * The step runs on the database it is given. It has no version or chain of its own.
     */
    void migrate(SQLiteDatabase db);
}
