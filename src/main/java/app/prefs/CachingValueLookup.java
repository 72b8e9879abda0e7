package app.prefs;

import androidx.collection.ArrayMap;

import java.util.Map;

/**
 * InMemory implementation for {@link ValueLookup} interface that stores all the values without type
 * in a map.
 */
public class CachingValueLookup implements ValueLookup {
    /**
     * Values are kept untyped; the caller's default decides which type is accepted on lookup.
     */
    private Map store = new ArrayMap();

    /**
     * Method that looks for a value based on the provided default value.
     *
     * @param key          the key associated with the value in the storage.
     * @param defaultValue the provided default value.
     * @return the result value as {@code Object}.
     */
    @Override
    public Object lookup(String key, Object defaultValue) {
        Object value = store.get(key);
        // A stored value of a different runtime type than the default is ignored and the default
        // returned; a null default therefore always yields null.
        if (value == null || !value.getClass().isInstance(defaultValue)) {
            return defaultValue;
        }
        return value;
    }
}
