/*
 * Reads typed column values from an Android Cursor's current row, either by index or by column
 * name. Name-based readers look up the index with getColumnIndexOrThrow, so an unknown column name
 * raises IllegalArgumentException instead of reading column -1. Boolean readers go through
 * IntBoolKt.isTrueValue.
 */
package util;

import kotlin.jvm.internal.Intrinsics;

import android.database.Cursor;

public abstract class CursorExtensionsKt {
    /**
     * Only a stored 1 reads as true; any other integer, such as 2 or -1, reads as false.
     */
    public static final boolean getBooleanAt(Cursor cursor, int i) {
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        return IntBoolKt.isTrueValue(cursor.getInt(i));
    }

    public static final boolean getBooleanByName(Cursor cursor, String key) {
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        return IntBoolKt.isTrueValue(cursor.getInt(cursor.getColumnIndexOrThrow(key)));
    }

    public static final int getIntByName(Cursor cursor, String key) {
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        return cursor.getInt(cursor.getColumnIndexOrThrow(key));
    }

    public static final long getLongByName(Cursor cursor, String key) {
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        return cursor.getLong(cursor.getColumnIndexOrThrow(key));
    }

    public static final String getStringByName(Cursor cursor, String key) {
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        return cursor.getString(cursor.getColumnIndexOrThrow(key));
    }

    /**
     * Unlike getStringByName, this method does not pass back a SQL NULL in the column as null; the
     * check below throws instead.
     */
    public static final String getNonNullString(Cursor cursor, String key) {
        Intrinsics.checkNotNullParameter(cursor, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        String string = cursor.getString(cursor.getColumnIndexOrThrow(key));
        Intrinsics.checkNotNullExpressionValue(string, "getString(getColumnIndexOrThrow(key))");
        return string;
    }
}
