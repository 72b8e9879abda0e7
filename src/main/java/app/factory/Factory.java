package app.factory;

/**
 * Builds an object for the given argument.
 */
public interface Factory {
    /**
     * Both argument and result are untyped; callers cast to what they expect.
     */
    Object create(Object argument);
}
