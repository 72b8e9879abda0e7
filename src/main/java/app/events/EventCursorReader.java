/*
 * Turns database cursor rows into SdkEvent objects by reading the key and count columns of each
 * row. readEvents drains the cursor and closes it, and returns null rather than an empty list when
 * the cursor is null or yields no events.
 */
package app.events;


import kotlin.jvm.internal.Intrinsics;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import sdkevent.SdkEvent;

public final class EventCursorReader {

    public final List readEvents(Cursor cursor) {
        ArrayList events = null;

        if (cursor != null) {
            try {
                events = new ArrayList();
                while (cursor.moveToNext()) {
                    SdkEvent event = readEvent(cursor);
                    if (event != null) {
                        events.add(event);
                    }
                }
                if (events.isEmpty()) {
                    events = null;
                }
            } finally {
                // Closing in finally means the cursor is released even when a row fails to read.
                cursor.close();
            }
        }

        return events;
    }

    private  SdkEvent readEvent(Cursor cursor) {
        SdkEvent sdkEvent = null;
        if (cursor != null) {
            // A missing column makes getColumnIndexOrThrow throw, and a null key fails the check
            // below; either error escapes readEvents.
            String key = cursor.getString(cursor.getColumnIndexOrThrow("key"));
            Intrinsics.checkNotNullExpressionValue(key, "getString(getColumnIndexOrThrow(COLUMN_KEY))");
            int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            sdkEvent = new SdkEvent(key, count);
        }
        return sdkEvent;
    }
}
