/*
 * Converts between org.json types and Java collections and joins JSON arrays. merge builds a fresh
 * array by calling appendAll for each input in order, so neither input is changed.
 */
package util;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public abstract class JsonUtilsKt {
    public static final JSONArray toJsonArray(List<?> list) {
        Intrinsics.checkNotNullParameter(list, "<this>");
        return new JSONArray(list);
    }

    public static final JSONArray merge(JSONArray jSONArray, JSONArray jSONArray2) throws JSONException {
        // Only two nulls give null; a single null input is skipped, so [1,2] and null give a new
        // [1,2].
        if (jSONArray == null && jSONArray2 == null) {
            return null;
        }
        JSONArray jSONArray3 = new JSONArray();
        appendAll(jSONArray3, jSONArray);
        appendAll(jSONArray3, jSONArray2);
        return jSONArray3;
    }

    public static final void appendAll(JSONArray jSONArray, JSONArray jSONArray2) throws JSONException {
        Intrinsics.checkNotNullParameter(jSONArray, "<this>");
        if (jSONArray2 != null) {
            int length = jSONArray2.length();
            for (int i = 0; i < length; i++) {
                // Elements are appended in source order after what the target already holds; a
                // null source adds nothing.
                jSONArray.put(jSONArray2.get(i));
            }
        }
    }

    public static final Map<String, Object> toMap(JSONObject jSONObject) throws JSONException {
        Intrinsics.checkNotNullParameter(jSONObject, "<this>");
        // The LinkedHashMap keeps the order in which keys() yields the keys. Nested objects and
        // arrays are stored as they are, not converted.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        Iterator<String> itKeys = jSONObject.keys();
        Intrinsics.checkNotNullExpressionValue(itKeys, "this.keys()");
        while (itKeys.hasNext()) {
            String key = itKeys.next();
            Intrinsics.checkNotNullExpressionValue(key, "key");
            linkedHashMap.put(key, jSONObject.get(key));
        }
        return linkedHashMap;
    }

    public static final Set<String> toStringSet(JSONArray jSONArray) throws JSONException {
        Intrinsics.checkNotNullParameter(jSONArray, "<this>");
        Set setB = SetsKt.createSetBuilder();
        int length = jSONArray.length();
        for (int i = 0; i < length; i++) {
            setB.add(jSONArray.getString(i));
        }
        // Duplicate strings collapse, so ["a","a","b"] gives a two-element set.
        return CollectionsKt.toSet(SetsKt.build(setB));
    }
}
