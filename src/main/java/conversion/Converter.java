package conversion;

/**
 * Turns one model into another form (for example its JSON).
 */
public interface Converter {
    Object convert(Object from);
}
