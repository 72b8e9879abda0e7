/*
 * Reads every remaining row of a Cursor into WebViewCacheModel objects, looking each column up by
 * name on each row.
 */
package app.perf.webview;

import kotlin.jvm.internal.Intrinsics;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import app.functional.Mapper;

/**
 * Mapper class for reading a {@link WebViewCacheModel} from a {@link Cursor}.
 */
public final class WebViewCacheCursorMapper implements Mapper {

    public WebViewCacheCursorMapper() {
    }

    private WebViewCacheModel readEntry(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, and a
        // null url fails the not-null check below.
        int index_urlColumnIndex = cursor.getColumnIndexOrThrow("url");
        String url = cursor.getString(index_urlColumnIndex);
        Intrinsics.checkNotNullExpressionValue(url, "getString(getColumnIndex\u2026eEntry.COLUMN_TRACE_URL))");
        int index_startTimestampMicroColumnIndex = cursor.getColumnIndexOrThrow("start_timestamp_micro");
        long startTimestampMicro = cursor.getLong(index_startTimestampMicroColumnIndex);
        int index_durationMicroColumnIndex = cursor.getColumnIndexOrThrow("duration_micro");
        long durationMicro = cursor.getLong(index_durationMicroColumnIndex);
        int index_isFullScreenColumnIndex = cursor.getColumnIndexOrThrow("is_full_screen");
        // Only a stored 1 reads as true, and any other integer reads as false.
        boolean isFullScreen = cursor.getInt(index_isFullScreenColumnIndex) == 1;
        int index_vitalsJsonColumnIndex = cursor.getColumnIndexOrThrow("vitals_json");
        // vitals_json may be null, since the model accepts a null vitals string.
        String vitalsJson = cursor.getString(index_vitalsJsonColumnIndex);
        return new WebViewCacheModel(url, startTimestampMicro, durationMicro, isFullScreen, vitalsJson);
    }

    @Override
    public Object map(Object o) {
        return readAll((Cursor) o);
    }

    public List readAll(Cursor cursor) {
        List result = null;
        // A null cursor gives null rather than an empty list. Iteration starts from the cursor's
        // current position, and the cursor is left open for the caller.
        if (cursor != null) {
            result = new ArrayList();
            while (cursor.moveToNext()) {
                result.add(readEntry(cursor));
            }
        }
        return result;
    }

}
