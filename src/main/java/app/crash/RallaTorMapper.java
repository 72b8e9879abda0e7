/*
 * Builds a CrashMetadata from a Pair of a JSONObject (first) and a RequestResponse (second). The
 * response body must be a JSON string that holds an "id"; without one the result is null. The
 * first element's "title" field is itself JSON text, and the "error" object inside it supplies the
 * message and name. Its "user_attributes" object becomes a map of string values. Every failure in
 * toMetadata is caught into a result value and passed to Logger.getOrLog with an error message and
 * the rethrow flag set to true.
 */
package app.crash;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import logging.Logger;
import mapping.Converter;
import app.metadata.CrashMetadata;

import com.instabug.library.networkv2.RequestResponse;

import util.JsonUtilsKt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Pair;
import kotlin.Result;
import inline.KotlinResult;
import kotlin.ResultKt;

import kotlin.collections.MapsKt;

public final class RallaTorMapper implements Converter {
    public static final Companion Companion = new Companion(null);

    public RallaTorMapper() {
    }

    private String extractId(RequestResponse response) throws JSONException {
        Object body = response.getResponseBody();
        String id;
        if (body != null) {
            // A body that is not a String counts as no body and gives a null id. A String that is
            // not valid JSON throws JSONException, which toMetadata catches.
            String text = body instanceof String ? (String) body : null;
            if (text != null) {
                JSONObject json = new JSONObject(text);

                id = extractField(json, "id");
                return id;
            }
        }

        id = null;
        return id;
    }

    private String extractMessage(JSONObject json) {
        return extractField(json, "message");
    }

    /**
     * JSONObject.getString throws when the field is missing, and the catch wraps that exception
     * with ResultKt.createFailure instead of letting it escape. Callers therefore never see an
     * exception from a missing field. getString also turns non-string values into text, so a
     * numeric id of 42 is read as "42".
     */
    private String extractField(JSONObject json, String field) {
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(json.getString(field));
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(e));
        }
        return (String) (KotlinResult.g(result) ? null : result);
    }

    private JSONObject extractError(JSONObject json) throws JSONException {
        String title = extractField(json, "title");
        JSONObject error;
        if (title != null) {
            // If title is not valid JSON, this throws and the whole mapping fails in toMetadata.
            // If title parses but has no "error" object, optJSONObject gives null and message and
            // name both stay null.
            JSONObject titleJson = new JSONObject(title);
            error = titleJson.optJSONObject("error");
        } else {
            error = null;
        }

        return error;
    }

    private String extractName(JSONObject json) {
        return extractField(json, "name");
    }

    /**
     * Each value is passed through String.valueOf, so a value of 3 becomes "3". A missing or
     * non-object "user_attributes" gives null instead of an empty map.
     */
    private Map extractUserAttributes(JSONObject json) throws JSONException {
        JSONObject userAttrs = json.optJSONObject("user_attributes");
        if (userAttrs != null) {
            Map attributes = JsonUtilsKt.toMap(userAttrs);
            if (attributes != null) {
                Map stringified = new LinkedHashMap(MapsKt.mapCapacity(attributes.size()));
                Iterator iterator = attributes.entrySet().iterator();

                while(iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    Object key = entry.getKey();
                    String value = String.valueOf(entry.getValue());
                    stringified.put(key, value);
                }

                return stringified;
            }
        }

        return null;
    }

    @Override
    public Object convert(Object from) {
        return this.toMetadata((Pair) from);
    }

    public CrashMetadata toMetadata(Pair from) {
        Intrinsics.checkNotNullParameter(from, "from");
        String errorMessage = "Failed to map RallaTor to CrashMetadata";
        Object result;
        try {
            Result.Companion companion = Result.Companion;
            // Both elements of the Pair are cast inside the try, so a wrong element type is caught
            // below like any other failure.
            RequestResponse response = (RequestResponse) from.getSecond();
            String id;
            CrashMetadata metadata;
            // A null response or a missing id gives null metadata as a success value, not as a
            // failure.
            if (response != null && (id = extractId(response)) != null) {
                JSONObject error = extractError((JSONObject) from.getFirst());
                String message = (error != null) ?
                        extractMessage(error) :
                        null;
                String name = (error != null) ?
                        extractName(error) :
                        null;
                // A missing name becomes the empty string, while a missing message stays null.
                String safeName = (name == null) ?
                        "" :
                        name;
                Map safeAttrs = extractUserAttributes((JSONObject) from.getFirst());
                String type = "Crash";
                metadata = new CrashMetadata(id, safeName, type, message, safeAttrs);
            } else {
                metadata = null;
            }

            result = KotlinResult.b(metadata);
        } catch (Throwable e) {
            Result.Companion companion = Result.Companion;
            result = KotlinResult.b(ResultKt.createFailure(e));
        }

        boolean rethrow = true;
        return (CrashMetadata) Logger.getOrLog(result, null, errorMessage, rethrow);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
