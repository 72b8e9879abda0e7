/*
 * Converts stored values to and from JSON with the supplied Gson, decoding into the Type given at
 * construction unless rawClass is set. Malformed JSON is logged and yields null rather than
 * throwing.
 */
package app.json;

import app.logging.ErrorLogger;
import app.store.ValueStore;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class GsonValueAdapter implements ValueStore.ValueAdapter {

    final Gson gson;
    private Class rawClass;
    private Type valueType;

    public GsonValueAdapter(Gson gson, Type valueType) {
        this.gson = gson;
        this.valueType = valueType;
    }

    @Override
    public Object fromJson(String json) {
        try {
            if (rawClass != null) {
                return gson.fromJson(json, rawClass);
            } else {
                return gson.fromJson(json, valueType);
            }
        } catch (JsonSyntaxException e) {
            ErrorLogger.logException(e);
        }
        return null;
    }

    @Override
    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
