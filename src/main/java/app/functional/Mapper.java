package app.functional;

/**
 * Functional interface for mapping an input to an output.
 */
public interface Mapper {

    /**
     * Maps the input to an output.
     *
     * @param input the input to map
     * @return the mapped output
     */
    Object map(Object input);

}
