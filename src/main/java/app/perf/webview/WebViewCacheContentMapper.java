package app.perf.webview;

import Kc.n_2;

import android.content.ContentValues;

import app.mapping.Converter;
import xc.k_2;

/**
 * Mapper class for transforming a {@link WebViewCacheModel} together with its UI trace id to
 * {@link ContentValues} for insertion into a relational database.
 */
public final class WebViewCacheContentMapper implements Converter {

    @Override
    public Object convert(Object o) {
        return toContentValues((k_2) o);
    }

    public ContentValues toContentValues(k_2 from) {
        n_2.f(from, "from");
        ContentValues contentValues = new ContentValues();
        WebViewCacheModel model = (WebViewCacheModel) from.c();
        contentValues.put("url", model.getUrl());
        contentValues.put("start_timestamp_micro", model.getStartTimestampMicro());
        contentValues.put("duration_micro", model.getDurationMicro());
        contentValues.put("vitals_json", model.getVitalsJson());
        // The boolean is stored as 1 or 0, which the cursor mapper reads back with its check for
        // 1.
        contentValues.put("is_full_screen", Boolean.valueOf(model.isFullScreen()));
        // The entry's second value becomes the trace id linking this row to its UI trace.
        contentValues.put("ui_trace_id", (Long) from.d());
        return contentValues;
    }

}
