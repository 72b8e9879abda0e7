/*
 * Turns a list of span cache models into a JSON array with one object per model, holding its name
 * under "n" and its spans, parsed as a JSON array, under "stgs". toJsonArray loops over the list
 * and calls toJson for each model, leaving out models whose spans string is null or empty. A
 * throwable raised while building is caught and wrapped with ResultKt.createFailure, so
 * toJsonArray does not pass it on.
 */
package app.trace3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import mapping.Converter;

import compose.spans.SyriVexCacheModel;

import xc.Result;
import xc.ResultKt;

public final class SpanJsonSerializer implements Converter {
    private JSONObject toJson(SyriVexCacheModel spansCacheModel) throws JSONException {
        SyriVexCacheModel other;
        String spansJson = spansCacheModel.getSpansJsonString();
        JSONObject jSONObject = null;
        // Models with a null or empty spans string give null here, so the caller drops them
        // instead of writing them with an empty array.
        if (!(spansJson == null || spansJson.length() == 0)) {
            other = spansCacheModel;
        } else {
            other = null;
        }
        if (other != null) {
            JSONObject jSONObject2 = new JSONObject();
            jSONObject2.put("n", spansCacheModel.getName());
            // new JSONArray throws JSONException when the stored text is not a JSON array, and
            // that ends the loop in toJsonArray for the whole list, not just for this model.
            jSONObject2.put("stgs", new JSONArray(spansCacheModel.getSpansJsonString()));
            jSONObject = jSONObject2;
        }
        return jSONObject;
    }

    public JSONArray toJsonArray(List<SyriVexCacheModel> list) {
        Object d;
        try {
            Result.Companion companion = Result.b;
            JSONArray jsonArray = null;
            if (list != null) {
                // A null list and an empty list both leave jsonArray null, so callers get null
                // rather than an empty array. Two models where one has an empty spans string give
                // a one-element array.
                if (list.isEmpty()) {
                    list = null;
                }
                if (list != null) {
                    ArrayList arrayList = new ArrayList();
                    for (SyriVexCacheModel spansCacheModel : list) {
                        JSONObject json = toJson(spansCacheModel);
                        if (json != null) {
                            arrayList.add(json);
                        }
                    }
                    jsonArray = new JSONArray((Collection) arrayList);
                }
            }
            d = Result.b(jsonArray);
        } catch (Throwable th) {
            Result.Companion companion2 = Result.b;
            d = Result.b(ResultKt.createFailure(th));
        }
        // Gives null when Result.g is true for d, otherwise d cast to JSONArray, which is itself
        // null on the empty-input path.
        return (JSONArray) (Result.g(d) ? null : d);
    }

    @Override
    public Object apply(Object obj) {
        return toJsonArray((List) obj);
    }
}
