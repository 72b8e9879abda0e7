/*
 * Converts SdkEvent lists to and from JSON arrays of objects holding key and count. parseEvents
 * walks the array and keeps only events that have a non-blank key and a positive count. toJson
 * writes every event it is given, with no filtering.
 */
package app.events;


import kotlin.jvm.internal.Intrinsics;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdkevent.SdkEvent;

public
abstract  class EventJsonMapper {

    /**
     * A null array yields an empty list, not null. An element that is not a JSON object makes
     * getJSONObject throw, and that error is rethrown unchecked through rethrow.
     */
    public static final  List parseEvents(JSONArray array) {
        try {
            List events = new ArrayList();
            if (array != null) {
                int length = array.length();
                for (int idx = 0; idx < length; ++idx) {
                    SdkEvent sdkEvent = parseEvent(array.getJSONObject(idx));
                    if (sdkEvent != null) {
                        events.add(sdkEvent);
                    }
                }
            }
            return events;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    private static  SdkEvent parseEvent(JSONObject jsonObject) {

        if (jsonObject == null) {
            return null;
        }

        // A missing key defaults to "" and a missing count defaults to 0, and the filter below
        // rejects both. For example, {"key":"open"} reads count 0 and is dropped.
        String keyTo = jsonObject.optString("key", "");
        Intrinsics.checkNotNullExpressionValue(keyTo, "optString(EVENT_KEY_KEY, \"\")");
        int countTo = jsonObject.optInt("count", 0);
        SdkEvent event = new SdkEvent(keyTo, countTo);

        return StringsKt.isBlank(event.getKey()) ^ true && event.getCount() > 0 ? event : null;
    }
    public static final  JSONArray toJson(List events) throws JSONException {
        Intrinsics.checkNotNullParameter(events, "events");
        JSONArray array = new JSONArray();
        for (Object event : events) {
            array.put(eventToJson((SdkEvent) event));
        }
        return array;
    }

    private static  JSONObject eventToJson(SdkEvent payload) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("key", payload.getKey());
        json.put("count", payload.getCount());
        return json;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call, so the original exception propagates
        // unchanged. The RuntimeException return type lets the caller write throw.
        throw (T) thrown;
    }
}
