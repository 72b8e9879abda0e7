package app.config2;

/**
 * Provides values for keys.
 */
public interface ValueProvider {

    /**
     * @param key key to be looked for
     * @return mapped value to the key
     */
    Object get(Object key);
}
