/*
 * Maps a pair to one ContentValues row whose composable_name and spans come from the cache model
 * and whose session_id comes from the string.
 */
package app.trace3;

import Kc.Intrinsics;

import android.content.ContentValues;

import mapping.Converter;

import compose.spans.SyriVexCacheModel;

import xc.Pair;

public final class TraceContentValuesMapper implements Converter {
    @Override
    public Object apply(Object obj) {
        return toContentValues((Pair) obj);
    }

    public ContentValues toContentValues(Pair from) {
        Intrinsics.f(from, "from");
        ContentValues contentValues = new ContentValues();
        // The values from c() and d() are cast to the model and to String, so a pair built with
        // other types fails here with ClassCastException.
        SyriVexCacheModel syriVexCacheModel = (SyriVexCacheModel) from.c();
        String str = (String) from.d();
        contentValues.put("composable_name", syriVexCacheModel.getName());
        contentValues.put("spans", syriVexCacheModel.getSpansJsonString());
        contentValues.put("session_id", str);
        return contentValues;
    }
}
