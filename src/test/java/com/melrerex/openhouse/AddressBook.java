/*
 * Stands in for the contacts provider by appending every inserted ContentValues to an in-memory
 * list. insert returns the given URI with the new row count as its id. The helpers read the list
 * back: names returns the display names of structured-name rows, and values returns every value of
 * every row. Queries, type lookups, deletes and updates do nothing: they return null or zero.
 */
package com.melrerex.openhouse;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts, which Robolectric lacks: keeps the rows the app inserts. Registered by a
 * test with {@code Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY)}.
 */
public class AddressBook extends ContentProvider {

    /**
     * Rows are kept in insertion order, one per insert call, including duplicates.
     */
    public final List<ContentValues> rows = new ArrayList<>();

    /** The display names of the contacts added, in order. */
    public List<String> names() {
        List<String> names = new ArrayList<>();
        for (ContentValues row : rows) {
            // Only rows whose MIME type is the structured-name item type contribute a display
            // name. Other rows of the same contact are skipped.
            if (ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE.equals(
                    row.getAsString(ContactsContract.Data.MIMETYPE))) {
                names.add(row.getAsString(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
            }
        }
        return names;
    }

    /** Every value inserted, whatever its column. */
    public List<Object> values() {
        List<Object> values = new ArrayList<>();
        for (ContentValues row : rows) {
            // Values from all rows are flattened into one list, and the column names are dropped.
            row.valueSet().forEach(entry -> values.add(entry.getValue()));
        }
        return values;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(values);
        // Ids count from 1: the first insert gets id 1 and the third gets id 3.
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        // No cursor is returned, so the inserted rows can be read only through rows, names and
        // values.
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
