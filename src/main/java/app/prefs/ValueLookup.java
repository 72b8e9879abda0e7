package app.prefs;

/**
 * Foundation interface for value retrieval logic.
 */
public interface ValueLookup {
    /**
     * Method that looks for a value based on the provided default value.
     *
     * @param key          the key associated with the value in the storage.
     * @param defaultValue the provided default value.
     * @return the result value as {@code Object}.
     */
    Object lookup(final String key, final Object defaultValue);
}
