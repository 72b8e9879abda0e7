package converter;

/**
 * Turns a value into its stored form and back.
 */
public interface Converter {

    Object serialize(Object value);

    Object deserialize(Object value);
}
