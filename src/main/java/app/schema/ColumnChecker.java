package app.schema;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Tells whether a table has a column, from the column names of an empty query.
 */
public final class ColumnChecker {
    public static final ColumnChecker INSTANCE = new ColumnChecker();

    private ColumnChecker() {
    }

    public final boolean hasColumn(SQLiteDatabase db, String table, String column) {
        // LIMIT 0 reads no rows yet the cursor still knows the columns; a missing table throws
        // instead of giving false.
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", new String[0])) {
            // getColumnIndex gives -1 for an unknown column name.
            return cursor.getColumnIndex(column) != -1;
        }
    }
}
