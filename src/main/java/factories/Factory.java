package factories;

/** Builds an object (a request ...) from the given data. */
public interface Factory {
    /**
     * The kinds of data and result depend on each implementation.
     */
    Object create(Object data);
}
