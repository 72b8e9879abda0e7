/*
 * Wraps another Cursor so that text and numbers read through the typed getters come back
 * decrypted, mirroring how ContentValuesBuilder and EncryptedValue encrypt values on the way in.
 * Navigation, metadata, observer and lifecycle calls go straight to the wrapped cursor, including
 * close. The numeric getters all read the column as a string, decrypt it and parse it, falling
 * back to zero when decryption yields null or the text is not a number.
 */
package database;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import encryption.EncryptionHelper;

/**
 * Cursor wrapper that decrypts the values read from the database.
 */
public class EncryptedCursor implements Cursor {
    /**
     * The underlying cursor; every call not related to decryption is delegated here unchanged.
     */
    private final Cursor cursor;

    public EncryptedCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public void close() {
        cursor.close();

    }

    @Override
    public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {
        // Delegates directly, so the buffer receives the stored column text without passing
        // through decrypt.
        cursor.copyStringToBuffer(columnIndex, buffer);

    }

    @Override
    public void deactivate() {
        cursor.deactivate();
    }

    @Override
    public byte[] getBlob(int columnIndex) {
        // Blobs are returned as stored; only text read through getString and the numeric getters
        // is decrypted.
        return cursor.getBlob(columnIndex);
    }

    @Override
    public int getColumnCount() {
        return cursor.getColumnCount();
    }

    @Override
    public int getColumnIndex(String columnName) {
        return cursor.getColumnIndex(columnName);
    }

    @Override
    public int getColumnIndexOrThrow(String columnName) {
        return cursor.getColumnIndexOrThrow(columnName);
    }

    @Override
    public String getColumnName(int columnIndex) {
        return cursor.getColumnName(columnIndex);
    }

    @Override
    public String[] getColumnNames() {
        return cursor.getColumnNames();
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public double getDouble(int columnIndex) {
        // Numbers are stored as encrypted text, so the raw column is fetched with getString and
        // decrypted with the same argument 2 the writers pass before parsing; when decrypt returns
        // null the result is 0.
        String encryptedValue = EncryptionHelper.decrypt(cursor.getString(columnIndex), 2);
        if (encryptedValue == null) {
            return 0;
        }
        try {
            return Double.parseDouble(encryptedValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public Bundle getExtras() {
        return cursor.getExtras();
    }

    @Override
    public float getFloat(int columnIndex) {
        String encryptedValue = EncryptionHelper.decrypt(cursor.getString(columnIndex), 2);
        if (encryptedValue == null) {
            return 0;
        }
        try {
            // Same path as getDouble: a decrypted "1.5" gives 1.5f, while null or non-numeric text
            // gives 0.
            return Float.parseFloat(encryptedValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getInt(int columnIndex) {
        String encryptedValue = EncryptionHelper.decrypt(cursor.getString(columnIndex), 2);
        if (encryptedValue == null) {
            return 0;
        }
        try {
            // Integer.parseInt accepts only whole numbers in int range, so a decrypted "42" gives
            // 42 but "4.2" or "3000000000" falls into the catch and gives 0.
            return Integer.parseInt(encryptedValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public long getLong(int columnIndex) {
        String encryptedValue = EncryptionHelper.decrypt(cursor.getString(columnIndex), 2);
        if (encryptedValue == null) {
            return 0;
        }
        try {
            // A decrypted "3000000000" parses here because it fits in a long; text with a decimal
            // point still gives 0.
            return Long.parseLong(encryptedValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public Uri getNotificationUri() {
        return cursor.getNotificationUri();
    }

    @Override
    public int getPosition() {
        return cursor.getPosition();
    }

    @Override
    public short getShort(int columnIndex) {
        String encryptedValue = EncryptionHelper.decrypt(cursor.getString(columnIndex), 2);
        if (encryptedValue == null) {
            return 0;
        }
        try {
            // Short range is -32768 to 32767, so a decrypted "40000" throws NumberFormatException
            // and is returned as 0.
            return Short.parseShort(encryptedValue);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String getString(int columnIndex) {
        // Returns whatever decrypt produces, without the zero fallback the numeric getters apply.
        return EncryptionHelper.decrypt(cursor.getString(columnIndex), 2);
    }

    @Override
    public int getType(int columnIndex) {
        // Not adjusted for decryption; it describes the raw stored value.
        return cursor.getType(columnIndex);
    }

    @Override
    public boolean getWantsAllOnMoveCalls() {
        return cursor.getWantsAllOnMoveCalls();
    }

    @Override
    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    @Override
    public boolean isBeforeFirst() {
        return cursor.isBeforeFirst();
    }

    @Override
    public boolean isClosed() {
        return cursor.isClosed();
    }

    @Override
    public boolean isFirst() {
        return cursor.isFirst();
    }

    @Override
    public boolean isLast() {
        return cursor.isLast();
    }

    @Override
    public boolean isNull(int columnIndex) {
        // Checks the raw stored value, before any decryption.
        return cursor.isNull(columnIndex);
    }

    @Override
    public boolean move(int offset) {
        return cursor.move(offset);
    }

    @Override
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    @Override
    public boolean moveToLast() {
        return cursor.moveToLast();
    }

    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public boolean moveToPosition(int position) {
        return cursor.moveToPosition(position);
    }

    @Override
    public boolean moveToPrevious() {
        return cursor.moveToPrevious();
    }

    @Override
    public void registerContentObserver(ContentObserver observer) {
        cursor.registerContentObserver(observer);

    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        cursor.registerDataSetObserver(observer);

    }

    @Override
    public boolean requery() {
        return cursor.requery();
    }

    @Override
    public Bundle respond(Bundle extras) {
        return cursor.respond(extras);
    }

    @Override
    public void setExtras(Bundle extras) {
        cursor.setExtras(extras);

    }

    @Override
    public void setNotificationUri(ContentResolver cr, Uri uri) {
        cursor.setNotificationUri(cr, uri);

    }

    @Override
    public void unregisterContentObserver(ContentObserver observer) {
        cursor.unregisterContentObserver(observer);

    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        cursor.unregisterDataSetObserver(observer);

    }
}
