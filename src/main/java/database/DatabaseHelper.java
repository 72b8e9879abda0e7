package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

import db.migrations.MigrationRunner;

/**
 * The SDK's database: opened once init has been given a context, created in its newest form, and
 * brought up to date by the schema steps when an older one is found. Values go in through a
 * ContentValuesBuilder and are read back through an EncryptedCursor.
 */
public final class DatabaseHelper {
    public static final String DATABASE_NAME = "sdk_database.db";
    /**
     * Raising this number makes onUpgrade run on existing databases with their old version.
     * Lowering it runs onDowngrade, which drops every table and its data.
     */
    public static final int DATABASE_VERSION = 18;

    private static DatabaseHelper instance;
    private SQLiteOpenHelper openHelper;

    private DatabaseHelper() {
    }

    /**
     * Created lazily, once. The lock keeps two threads from creating two helpers.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    /** Opens the database of this application; a new application's context replaces the earlier one. */
    public synchronized void init(Context context) {
        Context application = context.getApplicationContext();
        // Only a different application context closes the open database. Calling init again with
        // the same context keeps it open.
        if (openHelper != null && applicationContext != application) {
            close();
        }
        if (openHelper == null) {
            openHelper = new OpenHelper(application);
            applicationContext = application;
        }
    }

    private Context applicationContext;

    /**
     * Every operation throws until init has run, and again after close until the next init.
     */
    private synchronized SQLiteDatabase database() {
        if (openHelper == null) {
            throw new IllegalStateException("DatabaseHelper is used before init");
        }
        // SQLiteOpenHelper creates or upgrades the database file on the first call to
        // getWritableDatabase, so the schema steps run on first use, not during init.
        return openHelper.getWritableDatabase();
    }

    /** The open database, for the APM stores' own statements. */
    public app.schema.SqlDatabase openDatabase() {
        return new app.schema.SqlDatabase(database());
    }

    public long insert(String table, String nullColumnHack, ContentValuesBuilder values) {
        return database().insert(table, nullColumnHack, values.toContentValues());
    }

    public int update(String table, ContentValuesBuilder values, String whereClause, List whereArgs) {
        return database().update(table, values.toContentValues(), whereClause, EncryptedValue.resolveAll(whereArgs));
    }

    public int delete(String table, String whereClause, List whereArgs) {
        return database().delete(table, whereClause, EncryptedValue.resolveAll(whereArgs));
    }

    public EncryptedCursor query(String table, String[] columns, String selection, List selectionArgs,
                                 String groupBy, String having, String orderBy, String limit) {
        return new EncryptedCursor(database().query(table, columns, selection,
                EncryptedValue.resolveAll(selectionArgs), groupBy, having, orderBy, limit));
    }

    public synchronized void close() {
        if (openHelper != null) {
            // Clearing the helper lets the next init open the database again.
            openHelper.close();
            openHelper = null;
        }
    }

    private static final class OpenHelper extends SQLiteOpenHelper {
        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            MigrationRunner.createSchema(db);
        }

        /**
         * A failed step drops the schema (MigrationRunner), so the tables are created again after.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The schema is created again after the steps, so tables a failed step dropped come
            // back, in their newest form.
            MigrationRunner.runMigration(db, oldVersion);
            MigrationRunner.createSchema(db);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A downgrade keeps no data: every table is dropped and then created in this version's
            // form.
            MigrationRunner.dropSchema(db);
            MigrationRunner.createSchema(db);
        }
    }
}
