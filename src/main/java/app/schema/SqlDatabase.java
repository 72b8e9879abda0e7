/*
 * Forwards each insert, update, delete and query unchanged to the wrapped SQLiteDatabase and
 * returns its result to the caller.
 */
package app.schema;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * The SDK's database as the APM stores use it: plain statements on the open SQLite database.
 */
public final class SqlDatabase {
    private final SQLiteDatabase database;

    public SqlDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        return database.insert(table, nullColumnHack, values);
    }

    /**
     * Returns how many rows were changed.
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        return database.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        return database.delete(table, whereClause, whereArgs);
    }

    /**
     * The returned Cursor must be closed by the caller.
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
                        String groupBy, String having, String orderBy) {
        return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    public Cursor query(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    /**
     * Runs the given statement as is through execSQL, so any SQL that returns no rows works here;
     * nothing is returned.
     */
    public void deleteAll(String statement) {
        database.execSQL(statement);
    }
}
