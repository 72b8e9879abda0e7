package app.perf.webview;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;

import conversion.Converter;
import kotlin.Pair;

/**
 * Mapper class for transforming a {@link WebViewCacheModel} together with its UI trace id to
 * {@link ContentValues} for insertion into a relational database.
 */
public final class WebViewCacheContentMapper implements Converter {

    @Override
    public Object convert(Object o) {
        return toContentValues((Pair) o);
    }

    public ContentValues toContentValues(Pair from) {
        Intrinsics.checkNotNullParameter(from, "from");
        ContentValues contentValues = new ContentValues();
        WebViewCacheModel model = (WebViewCacheModel) from.getFirst();
        contentValues.put("url", model.getUrl());
        contentValues.put("start_timestamp_micro", model.getStartTimestampMicro());
        contentValues.put("duration_micro", model.getDurationMicro());
        contentValues.put("vitals_json", model.getVitalsJson());
        // The boolean is stored as 1 or 0, which the cursor mapper reads back with its check for
        // 1.
        contentValues.put("is_full_screen", Boolean.valueOf(model.isFullScreen()));
        // The entry's second value becomes the trace id linking this row to its UI trace.
        contentValues.put("ui_trace_id", (Long) from.getSecond());
        return contentValues;
    }

}
