package app.functional;

/**
 * Functional interface for a predicate that tests a condition on an input.
 */
public interface Predicate {

    /**
     * Evaluates the predicate on the given argument.
     *
     * @param t the input to test
     * @return {@code true} if the input matches the predicate, otherwise {@code false}
     */
    boolean test(Object t);

}
