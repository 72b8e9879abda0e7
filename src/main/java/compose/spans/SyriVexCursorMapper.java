/*
 * Turns a query result into SyriVexCacheModel objects, reading the composable_name and spans
 * columns of each row in cursor order.
 */
package compose.spans;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import database.CursorMapper;

public final class SyriVexCursorMapper implements CursorMapper {
    @Override
    public Object mapCursor(Object cursor) {
        return mapCursor((Cursor) cursor);
    }

    public List<SyriVexCacheModel> mapCursor(Cursor cursor) {
        // Stays null when the cursor is null or has no rows, so callers get null rather than an
        // empty list.
        List<SyriVexCacheModel> models = null;
        if (cursor != null && cursor.moveToFirst()) {
            models = new ArrayList<>();
            int composableNameIndex = cursor.getColumnIndex("composable_name");
            int spansIndex = cursor.getColumnIndex("spans");
            do {
                String composableName = cursor.getString(composableNameIndex);
                String spansJsonString = cursor.getString(spansIndex);
                models.add(new SyriVexCacheModel(composableName, spansJsonString));
            } while (cursor.moveToNext());
        }
        // The cursor is left open here; closing it is up to the caller.
        return models;
    }
}
