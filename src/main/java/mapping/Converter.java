package mapping;

/** Maps one model to another. */
public interface Converter {
    /**
     * Takes and returns Object, so callers must pass the type the implementation casts to.
     */
    Object convert(Object from);
}
